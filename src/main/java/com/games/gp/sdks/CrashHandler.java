/*
 * Default uncaught-exception handler: saves a crash as the SDK log "_crash" into the log cache,
 * so that the next launch sends it, and then hands it to the previous handler.
 */
package com.games.gp.sdks;

import android.util.Log;

import com.games.gp.sdks.applog.AppLogCache;
import com.games.gp.sdks.applog.GameLog;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler = null;

    public static CrashHandler getInstance()
    {
        return instance;
    }

    public void init()
    {
        // A second init keeps the first previous handler, so a crash is not handed to itself.
        if(Thread.getDefaultUncaughtExceptionHandler() == this)
            return;

        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e)
    {
        try
        {
            AppLogCache.saveLog(GlobalHelper.getmCurrentActivity(), new GameLog("_crash", Log.getStackTraceString(e)).toJson());
        }
        catch(Throwable t)
        {
            Logger.printStackTrace(t);
        }

        if(mDefaultHandler != null)
            mDefaultHandler.uncaughtException(thread, e);
    }
}

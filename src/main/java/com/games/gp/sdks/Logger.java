/*
 * SDK log output: i and d print only when the log-test package is installed; stack traces always.
 */
package com.games.gp.sdks;

import android.content.Context;
import android.util.Log;

public class Logger
{
    private static final String TAG = "GPSDK";
    private static boolean isDebug = false;

    public static void initLog(Context context)
    {
        isDebug = Utils.isInstall(context, "com.joym.log.test");
    }

    public static void i(String msg)
    {
        if(isDebug)
            Log.i(TAG, msg);
    }

    public static void d(String msg)
    {
        if(isDebug)
            Log.d(TAG, msg);
    }

    public static void printStackTrace(Throwable e)
    {
        Log.e(TAG, "", e);
    }
}

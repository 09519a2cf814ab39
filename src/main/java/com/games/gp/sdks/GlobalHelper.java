/*
 * Holds the current activity, the user object and the connect callbacks for the whole SDK.
 */
package com.games.gp.sdks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.games.gp.sdks.account.UserImpl;

public class GlobalHelper
{
    /**
     * Sysgetter, and DataCenter before InitSp, call methods on this activity directly, so they
     * need it set first. The Utils lookups that HostUtils uses fall back to their defaults when it
     * is null.
     */
    private static Activity mCurrentActivity = null;
    private static UserImpl mUserImpl = null;
    private static IConnect mConnectImpl = null;

    public static void setCurrentActivity(Activity activity)
    {
        mCurrentActivity = activity;
    }

    public static Activity getmCurrentActivity()
    {
        return mCurrentActivity;
    }

    public static void setUserImpl(UserImpl userImpl)
    {
        mUserImpl = userImpl;
    }

    public static UserImpl getUserImpl()
    {
        return mUserImpl;
    }

    public static void setConnectImpl(IConnect connectImpl)
    {
        mConnectImpl = connectImpl;
    }

    public static IConnect getConnectImpl()
    {
        return mConnectImpl;
    }

    public static void runOnUIThread(Runnable runnable)
    {
        // A new main-looper Handler is made for each call, and post always queues, so the runnable
        // runs later on the UI thread and never inline, even when called from that thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

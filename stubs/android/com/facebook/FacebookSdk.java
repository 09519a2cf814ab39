/*
 * Stand-in for the Facebook SDK's setup (an outside service): sdkInitialize marks it initialized
 * and calls back.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk
{
    private static boolean initialized = false;

    public interface InitializeCallback
    {
        void onInitialized();
    }

    public static boolean isInitialized()
    {
        return initialized;
    }

    public static void sdkInitialize(Context context, int requestCodeOffset, InitializeCallback callback)
    {
        initialized = true;
        callback.onInitialized();
    }
}

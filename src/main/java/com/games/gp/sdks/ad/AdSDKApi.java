/*
 * The activity that the game registered for its ads; null before.
 */
package com.games.gp.sdks.ad;

import android.app.Activity;

public class AdSDKApi
{
    private static Activity mContext = null;

    public static void SetContext(Activity activity)
    {
        mContext = activity;
    }

    public static Activity GetContext()
    {
        return mContext;
    }
}

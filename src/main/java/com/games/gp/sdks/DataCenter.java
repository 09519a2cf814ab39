/*
 * The SDK's stored values in the app's SharedPreferences. Until InitSp has run, every call opens
 * them from GlobalHelper's current activity.
 */
package com.games.gp.sdks;

import android.content.Context;
import android.content.SharedPreferences;

public class DataCenter
{
    private static final String SP_NAME = "gp_sdk_data";
    private static SharedPreferences mSp = null;

    public static void InitSp(Context context)
    {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSp()
    {
        if(mSp != null)
            return mSp;

        return GlobalHelper.getmCurrentActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static int GetIntFromSp(String key, int defaultValue)
    {
        return getSp().getInt(key, defaultValue);
    }

    public static void SetIntToSp(String key, int value)
    {
        getSp().edit().putInt(key, value).apply();
    }

    public static String GetStringFromSp(String key, String defaultValue)
    {
        return getSp().getString(key, defaultValue);
    }

    public static void SetStringToSp(String key, String value)
    {
        getSp().edit().putString(key, value).apply();
    }

    /**
     * Raises the stored launch count by one.
     */
    public static void addGameTimes()
    {
        SetIntToSp("game_times", GetIntFromSp("game_times", 0) + 1);
    }
}

/*
 * Lookups in the application meta-data and the package manager; each returns its default when the
 * lookup fails, a null context included.
 */
package com.games.gp.sdks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils
{
    private static Bundle getMetaData(Context context) throws Exception
    {
        // Throws when the context is null or the package lookup fails. metaData is null when the
        // manifest declares none, and the callers' catch covers the NullPointerException that
        // follows.
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
    }

    public static boolean getMetaDataBool(Context context, String name, boolean defaultValue)
    {
        try
        {
            return getMetaData(context).getBoolean(name, defaultValue);
        }
        catch(Exception e)
        {
            return defaultValue;
        }
    }

    /**
     * The meta-data value as text, e.g. the number 100 becomes "100".
     */
    public static String getMetaDataString(Context context, String name, String defaultValue)
    {
        try
        {
            Object value = getMetaData(context).get(name);
            // Only a missing key or a failed lookup gives the default. A present value of any type
            // is turned into its text.
            return value == null ? defaultValue : String.valueOf(value);
        }
        catch(Exception e)
        {
            return defaultValue;
        }
    }

    public static String getChannelId(Context context)
    {
        // channel_id and app_id both default to "" when the meta-data lacks them or no context is
        // available.
        return getMetaDataString(context, "channel_id", "");
    }

    public static String getAppId(Context context)
    {
        return getMetaDataString(context, "app_id", "");
    }

    public static int getVersionCode(Context context)
    {
        try
        {
            // Reads the int versionCode field. Any failure, a null context included, gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public static boolean isInstall(Context context, String packageName)
    {
        try
        {
            // A package counts as installed when this lookup does not throw. Logger uses this to
            // turn on its i and d output when the log-test package is present.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }
}

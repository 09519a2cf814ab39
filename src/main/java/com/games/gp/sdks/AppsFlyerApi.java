/*
 * AppsFlyer's login and complete-registration events.
 */
package com.games.gp.sdks;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;

/**
 * Both events go out with an empty value map through the shared AppsFlyerLib instance, so
 * AppsFlyer gets only the event name and the context.
 */
public class AppsFlyerApi
{
    public static void sendLoginEvent(Context context)
    {
        AppsFlyerLib.getInstance().logEvent(context, "af_login", new HashMap<String, Object>());
    }

    public static void sendRegEvent(Context context)
    {
        AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", new HashMap<String, Object>());
    }
}

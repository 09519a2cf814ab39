/*
 * Facebook app events.
 */
package com.games.gp.sdks.share;

import com.facebook.appevents.AppEventsLogger;
import com.games.gp.sdks.GlobalHelper;

public class FacebookShareManager
{
    public static void sendCompletedRegistrationEvent()
    {
        // Creates a new AppEventsLogger on the current activity for each call and logs the event
        // name with no parameters.
        AppEventsLogger.newLogger(GlobalHelper.getmCurrentActivity()).logEvent("fb_mobile_complete_registration");
    }
}

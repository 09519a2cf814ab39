/*
 * Stand-in for the SDK maker's heartbeat module, which can't be had: one timer beats every that many
 * seconds and writes each beat to the log; a new call replaces the old timer.
 */
package com.joym.sdk.heart;

import android.app.Application;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class HeartManager
{
    private static Timer timer = null;

    public static synchronized void startHeart(Application application, final int seconds)
    {
        if(timer != null)
            timer.cancel();

        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i("HeartManager", "beat every " + seconds + " s");
            }
        }, 0, seconds * 1000L);
    }
}

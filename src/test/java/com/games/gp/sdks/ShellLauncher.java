/*
 * The README's start command, left out of the test run. Robolectric is the Android host: this
 * starts the SDK server stand-in, launches ShellMainActivity, answers the storage prompt as a user
 * would (ok; the system grants) and prints what came of it.
 */
package com.games.gp.sdks;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.games.gp.sdks.shell.ShellMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellLauncher extends SdkTestBase
{
    @Test
    public void start() throws Exception
    {
        ShellMainActivity activity = Robolectric.buildActivity(ShellMainActivity.class).setup().get();
        answerStoragePrompt(activity, PackageManager.PERMISSION_GRANTED);
        Intent game = awaitGame(activity);
        await(() -> !logs("_startup").isEmpty());
        System.out.println("game intent started: " + game.getAction());
        System.out.println("shell finished: " + activity.isFinishing());
        for(String log : server.logs)
            System.out.println("server received: " + new JSONObject(log).getString("event"));
    }
}

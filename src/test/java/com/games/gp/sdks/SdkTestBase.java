/*
 * What the tests share: the SDK server stand-in on the port of the manifest's gp_hosts, a fresh
 * start for the SDK's stored values, and a wait that runs the main looper while other threads work.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.server.SdkServer;
import com.games.gp.sdks.shell.ShellMainActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public abstract class SdkTestBase
{
    protected SdkServer server;

    @Before
    public void setUp() throws Exception
    {
        AdSDKApi.SetContext(null);
        DataCenter.InitSp(RuntimeEnvironment.getApplication());
        server = startServer();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    protected static String host() throws Exception
    {
        return Utils.getMetaDataString(RuntimeEnvironment.getApplication(), "gp_hosts", "").split(",")[0];
    }

    protected static SdkServer startServer() throws Exception
    {
        return new SdkServer(new URL(host()).getPort(), "stubs/server/param.json");
    }

    /** Runs the main looper until done holds, 10 s at most. */
    protected static void await(Callable<Boolean> done) throws Exception
    {
        for(int i = 0; i < 500 && !done.call(); ++i)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** The logs of that event that the server received. */
    protected List<JSONObject> logs(String event) throws Exception
    {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for(String log : server.logs)
        {
            JSONObject json = new JSONObject(log);
            if(event.equals(json.getString("event")))
                found.add(json);
        }
        return found;
    }

    /** The params of the logs of that event that the server received. */
    protected List<String> params(String event) throws Exception
    {
        List<String> values = new ArrayList<String>();
        for(JSONObject log : logs(event))
            values.add(log.getString("params"));
        return values;
    }

    protected static Intent awaitGame(Activity activity) throws Exception
    {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Launches the shell with storage granted and waits until it starts the game. */
    protected static ShellMainActivity launchToGame() throws Exception
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShellMainActivity activity = Robolectric.buildActivity(ShellMainActivity.class).setup().get();
        awaitGame(activity);
        return activity;
    }

    protected static AlertDialog dialog()
    {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void press(int button)
    {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user presses ok on the storage prompt; the system answers result to all that it asks. */
    protected static ShadowActivity.PermissionsRequest answerStoragePrompt(Activity activity, int result)
    {
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The system's permission screen is no activity of the app's.
        shadowOf(activity).clearNextStartedActivities();
        if(result == PackageManager.PERMISSION_GRANTED)
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return asked;
    }
}

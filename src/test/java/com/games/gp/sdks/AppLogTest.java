/*
 * The logging job: events reach the SDK server with the basic params, the switches hold them back,
 * the cache keeps what the server did not take, the host falls back, and entering the game waits for
 * the param config.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;

import com.games.gp.sdks.applog.AppLog;
import com.games.gp.sdks.applog.AppLogCache;
import com.games.gp.sdks.net.HostUtils;
import com.games.gp.sdks.shell.ShellMainActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest extends SdkTestBase
{
    @Test
    public void eventsReachServerWithBasicParams() throws Exception
    {
        launchToGame();
        // Waits until the advertising id is stored, because the basic params send it as ifa and a
        // later assertion compares the two.
        await(() -> !DataCenter.GetStringFromSp("__AdvertisingId__", "").isEmpty());
        // Switches on only level_up, so reportGameLog with that name passes
        // GameEventsSwichManager's check.
        GlobalHelper.getConnectImpl().onGotPacksList("{\"events\":[\"level_up\"]}");
        AppLog.reportSDKEvents("sdk_event", "a");
        AppLog.reportGameLog("level_up", "7");
        await(() -> logs("sdk_event").size() == 1 && logs("level_up").size() == 1);
        assertEquals("7", params("level_up").get(0));
        JSONObject basic = logs("sdk_event").get(0).getJSONObject("basic");
        assertEquals("1", basic.getString("app_id"));
        assertEquals("100", basic.getString("channel_id"));
        // The basic params carry every value as text, versionCode included.
        assertEquals("1", basic.getString("versionCode"));
        assertEquals(DataCenter.GetStringFromSp("__AdvertisingId__", ""), basic.getString("ifa"));
        // A random UUID's text form has 36 characters, 32 hex digits and 4 hyphens, which is what
        // IDCreator stores.
        assertEquals(36, basic.getString("uuid").length());
        assertTrue(basic.has("language") && basic.has("country") && basic.has("net_type"));
    }

    @Test
    public void switchesHoldEventsBack() throws Exception
    {
        launchToGame();
        // Per the checks below, sys_events 0 turns SDK events off, and the events list lets only
        // level_up through as a game log.
        GlobalHelper.getConnectImpl().onGotPacksList("{\"param\":{\"sys_events\":0},\"events\":[\"level_up\"]}");
        AppLog.reportSDKEvents("sdk_off", "");
        AppLog.reportGameLog("not_switched_on", "");
        AppLog.reportGameLog("level_up", "");
        await(() -> logs("level_up").size() == 1);
        // Once level_up has arrived, the sleep gives the held-back events time to reach the server
        // had they been sent, so the two empty checks mean they were not sent.
        Thread.sleep(300);
        assertTrue(logs("sdk_off").isEmpty());
        assertTrue(logs("not_switched_on").isEmpty());
    }

    @Test
    public void logSentWhileServerIsDownIsSentByNextFlush() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        launchToGame();
        // With the server stopped the POST fails, so sendJson appends the log to applog_cache
        // instead.
        server.stop();
        AppLog.reportSDKEvents("offline", "");
        File cache = new File(app.getFilesDir(), "applog_cache");
        // Waits for the quoted event name in the file, because the file is written only after the
        // failed request, on a pool thread.
        await(() -> cache.exists() && new String(Files.readAllBytes(cache.toPath())).contains("\"offline\""));
        server = startServer();
        // flushLog reads and deletes the cache, then resends each line to the restarted server.
        AppLogCache.flushLog(app);
        await(() -> logs("offline").size() == 1);
    }

    @Test
    public void hostFallsBackToOneThatAnswers() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        launchToGame();
        String live = host();
        // The next port up has no server behind it, so its ping fails. For example, a live port
        // 8080 gives a dead host on 8081.
        String dead = "http://127.0.0.1:" + (new URL(live).getPort() + 1);
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("gp_hosts", dead + "," + live);
        DataCenter.SetStringToSp("active_host", "");
        // With no stored active host, getHistoryActive falls back to the first candidate, which is
        // the dead host.
        assertEquals(dead, HostUtils.getHistoryActive());

        AtomicReference<Boolean> result = new AtomicReference<Boolean>();
        // The ping to the dead host fails and the live host answers, so the live host is stored
        // and the action gets true.
        HostUtils.switchHost(result::set);
        await(() -> result.get() != null);
        assertTrue(result.get());
        assertEquals(live, HostUtils.getHistoryActive());

        // With every host down, the switch reports false and leaves the stored live host
        // unchanged.
        server.stop();
        result.set(null);
        HostUtils.switchHost(result::set);
        await(() -> result.get() != null);
        assertFalse(result.get());
        assertEquals(live, HostUtils.getHistoryActive());
        server = startServer();
    }

    @Test
    public void enteringWaitsForParamConfig() throws Exception
    {
        // The server is down before the shell starts, so the param config request fails and the
        // shell shows the "Network abnormality" dialog instead of starting the game.
        server.stop();
        // Granting storage up front means the shell needs no permission request before it fetches
        // the param config.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShellMainActivity activity = Robolectric.buildActivity(ShellMainActivity.class).setup().get();
        await(() -> dialog() != null && "Network abnormality".equals(String.valueOf(((ShadowAlertDialog) shadowOf(dialog())).getMessage())));
        // No activity has been started while the param config is missing.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        server = startServer();
        // The positive button retries. With the server back, the config arrives and the game
        // activity starts with the action com.games.gp.gameAct.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.games.gp.gameAct", awaitGame(activity).getAction());
    }
}

/*
 * The connect callbacks that the shell registers: login and registration results, the packs list
 * and the remote params.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.games.gp.sdks.applog.GameEventsSwichManager;
import com.games.gp.sdks.net.HostUtils;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends SdkTestBase
{
    private static String logged(String tag)
    {
        // Joins all Robolectric log entries for the tag into one text, so contains finds an event
        // name anywhere in it.
        return ShadowLog.getLogsForTag(tag).toString();
    }

    @Test
    public void loginAndRegResults() throws Exception
    {
        launchToGame();
        IConnect connect = GlobalHelper.getConnectImpl();
        connect.onLoginResult(true);
        // A login success leads to a _loginEvent log whose params are "success".
        await(() -> params("_loginEvent").contains("success"));
        connect.onRegResult(true);
        // The count of 3 shows that a registration success adds two _loginEvent logs to the one
        // from login, one of them with params "reg".
        await(() -> params("_loginEvent").contains("reg") && params("_loginEvent").size() == 3);
        connect.onRegResult(false);
        await(() -> params("_loginEvent").contains("reg_fail"));
        assertTrue(logged("AppsFlyer").contains("af_login"));
        assertTrue(logged("AppsFlyer").contains("af_complete_registration"));
        assertTrue(logged("AppEventsLogger").contains("fb_mobile_complete_registration"));

        // A success leaves the host as it is; a failure selects one that answers.
        String dead = "http://127.0.0.1:" + (new URL(host()).getPort() + 1);
        DataCenter.SetStringToSp("active_host", dead);
        connect.onRegResult(true);
        connect.onLoginResult(true);
        // Gives any host switch time to finish before checking that the successes left the dead
        // host stored.
        Thread.sleep(300);
        assertEquals(dead, HostUtils.getHistoryActive());
        connect.onLoginResult(false);
        // The failed login runs switchHost, which pings the stored dead host first, then reaches
        // the live one and stores it.
        await(() -> host().equals(HostUtils.getHistoryActive()));
    }

    @Test
    public void packsList() throws Exception
    {
        launchToGame();
        IConnect connect = GlobalHelper.getConnectImpl();
        connect.onGotPacksList("{\"param\":{\"sys_events\":1,\"heartRate\":1,\"disableAdLog\":1},\"events\":[\"level_up\"]}");
        // disableAdLog 1 clears Constants.isSendLog at once. The heartbeat, one beat each second
        // from heartRate 1, and the guide log arrive later, so they are awaited.
        assertFalse(Constants.isSendLog);
        assertTrue(GameEventsSwichManager.checkCanUpload("level_up"));
        await(() -> logged("HeartManager").contains("beat every 1 s"));
        await(() -> params("guide").contains("{\"id\":-20,\"result\":true}"));

        connect.onGotPacksList("not json");
        // The guide total reaching 3 shows that text that is not JSON still produces guide logs.
        await(() -> logs("guide").size() == 3);
        connect.onGotPacksList("{\"param\":{\"sys_events\":0}}");
        // sys_events 0 is stored as sys_events_send. The default of 1 in this lookup makes the
        // check fail if nothing was written.
        assertEquals(0, DataCenter.GetIntFromSp("sys_events_send", 1));
    }

    @Test
    public void remoteParams() throws Exception
    {
        launchToGame();
        // daily_reward comes from the param config the server returned at launch. A name that is
        // not there gives the caller's default.
        assertEquals("100", GlobalHelper.getConnectImpl().getRemoteStringParam("daily_reward", "0"));
        assertEquals("none", GlobalHelper.getConnectImpl().getRemoteStringParam("missing", "none"));
    }
}

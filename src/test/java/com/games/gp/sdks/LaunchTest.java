/*
 * The launch job: the shell prepares the SDK, hands over to the game and finishes; a crash is kept
 * for the next launch.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.games.gp.sdks.shell.ShellMainActivity;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test gets a new SdkServer from SdkTestBase, so the log counts checked here cover only the
 * launches made in that test.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends SdkTestBase
{
    @Test
    public void launchStartsGameAndFinishes() throws Exception
    {
        // setup runs create, start and resume, which leaves the storage prompt open for the next
        // line to answer.
        ShellMainActivity activity = Robolectric.buildActivity(ShellMainActivity.class).setup().get();
        answerStoragePrompt(activity, PackageManager.PERMISSION_GRANTED);
        // awaitGame idles the main looper until the shell has recorded a started activity, which
        // is then taken off the shadow's queue.
        Intent game = awaitGame(activity);
        assertEquals("com.games.gp.gameAct", game.getAction());
        assertEquals(activity.getPackageName(), game.getPackage());
        assertTrue(activity.isFinishing());
        assertNull(ShellMainActivity.instance);
        // The condition is ==1, not >=1, so a second _startup or guide log makes the wait fail
        // once its 10 s run out.
        await(() -> logs("_startup").size() == 1 && logs("guide").size() == 1);
        assertEquals("{\"id\":-40}", params("guide").get(0));
    }

    @Test
    public void launchWhileGameRunsFinishesAtOnce() throws Exception
    {
        // The stub game activity calls AdSDKApi.SetContext(this) in onCreate, so a game activity
        // is already registered before the shell is built.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        ShellMainActivity activity = Robolectric.buildActivity(ShellMainActivity.class).create().get();
        // Only create has run here, yet the test expects the shell to be finishing already and its
        // static instance cleared.
        assertTrue(activity.isFinishing());
        assertNull(ShellMainActivity.instance);
    }

    @Test
    public void crashIsSentByNextLaunch() throws Exception
    {
        AtomicReference<Throwable> handedOn = new AtomicReference<Throwable>();
        // The handler is replaced before the launch, so the crash must still reach it after
        // launchToGame has run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.set(e));
        launchToGame();
        Thread crashing = new Thread(() -> { throw new IllegalStateException("boom"); });
        crashing.start();
        // An uncaught exception's handler runs on the crashing thread before that thread ends, so
        // after join handedOn is already set.
        crashing.join();
        assertEquals("boom", handedOn.get().getMessage());

        launchToGame();
        await(() -> logs("_crash").size() == 1);
        // Throwable.toString gives "ClassName: message", so the sent params must hold at least the
        // exception's class and message.
        assertTrue(params("_crash").get(0).contains("IllegalStateException: boom"));
        // This resets the default handler so that later tests in the same JVM do not inherit this
        // test's handler.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}

/*
 * The shell view and the storage prompt: the shell image shows until autoCloseTime, show_times and
 * isShow skip it, and a denied permission offers Ask Again and Enter Game.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.games.gp.sdks.shell.ShellMainActivity;
import com.games.gp.sdks.shell.ShellManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShellTest extends SdkTestBase
{
    /**
     * Copies the project's splash png to the path that ShellManager.getShellImage gives, then
     * grants storage so that setup runs without the storage prompt. Files.copy without options
     * throws if the target already exists, so each test here calls this at most once.
     */
    private static ShellMainActivity launchWithShellImage() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        File image = ShellManager.getShellImage(app);
        image.getParentFile().mkdirs();
        Files.copy(Paths.get("src/main/res/drawable/unity_static_splash.png"), image.toPath());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(ShellMainActivity.class).setup().get();
    }

    private static boolean showsShell(Activity activity)
    {
        // The shell counts as shown when the first child of the content root is an ImageView; the
        // stub game activity puts a plain View there instead.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView;
    }

    private static String title()
    {
        // This reads the latest AlertDialog through its shadow. String.valueOf turns a missing
        // title into "null", so the comparison fails without throwing.
        return String.valueOf(((ShadowAlertDialog) shadowOf(dialog())).getTitle());
    }

    @Test
    public void shellShowsUntilAutoCloseTime() throws Exception
    {
        // With autoCloseTime at 3, the game must not start until the main looper's clock has moved
        // 3 s forward.
        DataCenter.SetIntToSp("autoCloseTime", 3);
        ShellMainActivity activity = launchWithShellImage();
        assertTrue(showsShell(activity));
        // The show counter goes from 0 to 1 on this first show.
        assertEquals(1, DataCenter.GetIntFromSp("already_show_times_shell", 0));
        await(() -> logs("_startup").size() == 1);
        // The startup log has arrived, yet no game has been started, so the wait comes from the
        // auto-close timer and not from startup.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("com.games.gp.gameAct", awaitGame(activity).getAction());
    }

    @Test
    public void shellIsSkippedAtShowTimesOrWhenNotAllowed() throws Exception
    {
        // Worked case: the counter is 1 and show_times is 2, so 1 < 2 and the image shows, and the
        // counter becomes 2. On the next launch the counter equals show_times, so the image is
        // skipped and the counter stays at 2.
        DataCenter.SetIntToSp("show_times", 2);
        DataCenter.SetIntToSp("already_show_times_shell", 1);
        assertTrue(showsShell(launchWithShellImage()));
        assertEquals(2, DataCenter.GetIntFromSp("already_show_times_shell", 0));
        assertFalse(showsShell(launchToGame()));
        assertEquals(2, DataCenter.GetIntFromSp("already_show_times_shell", 0));

        // Raising show_times leaves room for more shows, but isShow 0 still skips the image, and a
        // skipped show does not add to the counter.
        DataCenter.SetIntToSp("show_times", 999);
        DataCenter.SetIntToSp("isShow", 0);
        assertFalse(showsShell(launchToGame()));
        assertEquals(2, DataCenter.GetIntFromSp("already_show_times_shell", 0));
    }

    @Test
    public void deniedStorageOffersAskAgainAndEnterGame() throws Exception
    {
        // Storage is not granted here, so setup leaves the first prompt open.
        ShellMainActivity activity = Robolectric.buildActivity(ShellMainActivity.class).setup().get();
        assertEquals("Request Permission", title());
        // With the rationale flag true, the test expects a denial to bring up the second dialog
        // instead of starting the game.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ShadowActivity.PermissionsRequest asked = answerStoragePrompt(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission Denied", title());

        // The negative button, Ask Again, must file a new permission request object and not reuse
        // the first one.
        press(DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(asked, again);
        // This drops the recorded system permission screen, so awaitGame sees only the game
        // intent.
        shadowOf(activity).clearNextStartedActivities();
        int denied = PackageManager.PERMISSION_DENIED;
        // The results array has two entries, so it expects the second request to ask for two
        // permissions.
        activity.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[] {denied, denied});
        // The positive button, Enter Game, starts the game even though storage stays denied.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.games.gp.gameAct", awaitGame(activity).getAction());
    }
}

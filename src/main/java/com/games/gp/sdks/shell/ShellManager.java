/*
 * The shell's content, an image that the SDK keeps in the folder "shell" of the app's files folder,
 * and the hand-over to the game.
 */
package com.games.gp.sdks.shell;

import android.content.Context;

import java.io.File;

public class ShellManager
{
    public static File getShellImage(Context context)
    {
        return new File(new File(context.getFilesDir(), "shell"), "shell.png");
    }

    public static boolean checkShellData(Context context)
    {
        return getShellImage(context).isFile();
    }

    public static void entryGame(ShellMainActivity activity)
    {
        activity.realEnterGame(activity);
    }
}

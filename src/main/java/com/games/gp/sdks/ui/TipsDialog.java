/*
 * A dialog with a message and one button that can't be cancelled.
 */
package com.games.gp.sdks.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class TipsDialog
{
    public static void show(Activity activity, String message, String button, DialogInterface.OnClickListener listener)
    {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(button, listener).setCancelable(false).show();
    }
}

/*
 * The shell view: the shell image, full screen.
 */
package com.games.gp.sdks.shell;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

public class ShellAdapter
{
    public View initView(Activity activity)
    {
        ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // decodeFile gives null when the image is missing or unreadable, which leaves the view
        // empty. ShellManager.checkShellData can test that the file exists.
        view.setImageBitmap(BitmapFactory.decodeFile(ShellManager.getShellImage(activity).getPath()));
        return view;
    }
}

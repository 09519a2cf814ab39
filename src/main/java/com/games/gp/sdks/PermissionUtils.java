/*
 * The storage permission: whether it is missing, whether it may still be asked for, and the request,
 * whose answer comes to the activity's onRequestPermissionsResult.
 */
package com.games.gp.sdks;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtils
{
    public static final int CODE_EXTERNAL_STORAGE = 1;

    public interface PermissionGrant
    {
        void onPermissionGranted(int requestCode);
    }

    public static boolean hasStoragePermissionNeedToRequest(Activity activity)
    {
        // True while write access is not granted; this only checks and asks for nothing.
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean CanRequestStoragePermission(Activity activity)
    {
        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // refusal with "don't ask again", so a false result does not tell these cases apart.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestExternalPermissions(Activity activity, PermissionGrant grant)
    {
        if(!hasStoragePermissionNeedToRequest(activity))
        {
            // When access is already granted, the callback runs at once with code 1. On the
            // request path the callback is not called; the answer goes to the activity's
            // onRequestPermissionsResult under the same code.
            grant.onPermissionGranted(CODE_EXTERNAL_STORAGE);
            return;
        }

        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_EXTERNAL_STORAGE);
    }
}

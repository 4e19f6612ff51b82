package com.belvara.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.belvara.BelvaRaApp;

public class PermissionUtils {

    /**
     * Check if runtime permission is granted.
     *
     * @param context     Context
     * @param permission  Permission to check
     * @return True if is granted
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request runtime permission.
     *
     * @param activity     Activity instance to be passed.
     * @param requestCode  The request code
     * @param permissions  Permissions to request
     */
    public static void requestPermissions(Activity activity, int requestCode, String...permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Check if target permission is granted.
     *
     * @param perms        Permission array to check
     * @param results      Result array to check
     * @param permission   The target permission
     * @return  True if is granted
     */
    public static boolean isPermissionGranted(String[] perms, int[] results, String permission) {
        boolean granted = false;
        for (int i = 0; i < perms.length; i++) {
            if (permission.equals(perms[i])) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    // retrieve the corresponding grant result of the target permission
                    granted = true;
                }
                break;
            }
        }
        return granted;
    }

    /**
     * Open app settings activity.
     *
     * @param activity Activity instance to be passed
     */
    public static void openAppSettings(Activity activity) {
        activity.startActivity(getAppSettingsIntent());
    }

    /**
     * Open app details settings in android.
     *
     * @param activity Activity instance to be passed
     */
    public static void openAppDetailsSettings(Activity activity) {
        activity.startActivity(getAppSettingsIntent());
    }

    private static Intent getAppSettingsIntent() {
        return createAppSettingsIntent();
    }


    private static Intent createAppSettingsIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", BelvaRaApp.getInstance().getPackageName(), null);
        intent.setData(uri);
        return intent;
    }
}

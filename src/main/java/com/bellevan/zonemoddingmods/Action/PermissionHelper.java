/*
 * Checks and requests Android runtime permissions against an Activity held in a static field.
 * getInstance builds a new helper when none exists or a different activity is passed, and the
 * constructor overwrites that static activity. One of them must run before the static methods,
 * which read the field directly.
 */
package com.bellevan.zonemoddingmods.Action;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class PermissionHelper {
    private static PermissionHelper instance;
    private static Activity activity;

    public PermissionHelper(Activity activity) {
        PermissionHelper.activity = activity;
    }

    public static PermissionHelper getInstance(Activity activity) {
        if (instance == null || activity != PermissionHelper.activity) {
            instance = new PermissionHelper(activity);
        }

        return instance;
    }

    public static Boolean isPermissionGranted(String permission) {
        Boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        Log.d("SprPermission", "hasPermissionGranted: " + permission + ": " + granted);

        return granted;
    }

    public static Boolean requestStoragePermission() {
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }

        // Activity.requestPermissions exists only from API 23, so older devices return true
        // without a request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Request code 2 identifies this storage request in the activity's
        // onRequestPermissionsResult; false means the answer arrives later there.
        PermissionHelper.activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        return false;
    }
}

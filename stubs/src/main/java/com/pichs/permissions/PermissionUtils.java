// Stand-in for the pichs library's PermissionUtils: asks the system for the permissions not yet granted
// and answers the callback with the ones still denied (empty when all are granted).
package com.pichs.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public interface OnPermissionCallback {
        /** deniedPermissions is empty when every permission is granted. */
        void onResult(String[] deniedPermissions);
    }

    private static int sRequestCode;
    private static String[] sPermissions;
    private static OnPermissionCallback sCallback;

    public static void requestPermissionsWithDefaultDialog(Activity activity, int requestCode, String[] permissions,
                                                           OnPermissionCallback callback) {
        String[] denied = denied(activity, permissions);
        if (denied.length == 0) {
            callback.onResult(denied);
            return;
        }
        sRequestCode = requestCode;
        sPermissions = denied;
        sCallback = callback;
        ActivityCompat.requestPermissions(activity, denied, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sCallback == null || requestCode != sRequestCode) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An interrupted request comes back with no permissions: all of them count as denied.
        deliver(permissions.length == 0 ? sPermissions : denied.toArray(new String[0]));
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (sCallback != null && requestCode == sRequestCode) {
            deliver(denied(activity, sPermissions));
        }
    }

    private static void deliver(String[] denied) {
        OnPermissionCallback callback = sCallback;
        sCallback = null;
        sPermissions = null;
        callback.onResult(denied);
    }

    private static String[] denied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }
}

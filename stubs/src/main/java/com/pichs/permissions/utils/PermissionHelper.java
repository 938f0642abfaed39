// Stand-in for the pichs library's PermissionHelper: answers onGranted at once when all are granted, otherwise
// asks the system through the activity's result registry and answers when the system does.
package com.pichs.permissions.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public interface Callback {
        void onGranted();

        void onDenied(String... permissions);

        void onNeverAskAgain(String... permissions);
    }

    private static Activity sActivity;
    private static int sRequestCode;
    private static String[] sPermissions;
    private static Callback sCallback;
    private static ActivityResultLauncher<String[]> sLauncher;

    public static void requestPermissions(Activity activity, int requestCode, Callback callback, String... permissions) {
        if (denied(activity, permissions).isEmpty()) {
            callback.onGranted();
            return;
        }
        sActivity = activity;
        sRequestCode = requestCode;
        sPermissions = permissions;
        sCallback = callback;
        sLauncher = ((ComponentActivity) activity).getActivityResultRegistry().register("PermissionHelper",
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> onActivityResult(requestCode, Activity.RESULT_OK, null));
        sLauncher.launch(permissions);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sCallback == null || requestCode != sRequestCode) {
            return;
        }
        Activity activity = sActivity;
        Callback callback = sCallback;
        List<String> denied = denied(activity, sPermissions);
        sActivity = null;
        sCallback = null;
        sPermissions = null;
        sLauncher.unregister();
        if (denied.isEmpty()) {
            callback.onGranted();
            return;
        }
        List<String> neverAsk = new ArrayList<>();
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                neverAsk.add(permission);
            }
        }
        if (neverAsk.isEmpty()) {
            callback.onDenied(denied.toArray(new String[0]));
        } else {
            callback.onNeverAskAgain(neverAsk.toArray(new String[0]));
        }
    }

    private static List<String> denied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}

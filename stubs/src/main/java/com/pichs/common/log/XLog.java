// Stand-in for the pichs library's XLog: android.util.Log with tag "XLog"; debug lines only when enabled.
package com.pichs.common.log;

import android.util.Log;

public class XLog {

    private static final String TAG = "XLog";
    private static boolean sDebug;

    public static void setDebugEnable(boolean enable) {
        sDebug = enable;
    }

    public static void d(String msg) {
        if (sDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

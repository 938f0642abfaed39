// Stand-in for Umeng's MobclickAgent analytics: each call is written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Calls here only log; Umeng's MobclickAgent records and reports them.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "page collection mode " + mode);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " [" + label + "]");
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "page end " + page);
    }
}

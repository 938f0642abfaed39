// Stand-in for SmartSwipe's SmartSwipe helper: only the dp → px conversion the app calls.
package com.billy.android.swipe;

import android.content.Context;

public class SmartSwipe {

    public static int dp2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

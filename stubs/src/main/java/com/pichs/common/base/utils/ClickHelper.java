// Stand-in for the pichs library's ClickHelper: a click listener that ignores repeat clicks within 500 ms.
package com.pichs.common.base.utils;

import android.os.SystemClock;
import android.view.View;

public class ClickHelper {

    private static final long INTERVAL = 500;
    private final View mView;
    private long mLastClick = -INTERVAL;

    private ClickHelper(View view) {
        mView = view;
    }

    public static ClickHelper clicks(View view) {
        return new ClickHelper(view);
    }

    public void call(View.OnClickListener listener) {
        mView.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            if (now - mLastClick < INTERVAL) {
                return;
            }
            mLastClick = now;
            listener.onClick(v);
        });
    }
}

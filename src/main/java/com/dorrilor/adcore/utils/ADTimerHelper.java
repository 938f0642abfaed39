/*
 * Schedules a single timeout message on the given Handler, with the delay and timeout stored at
 * construction.
 */
package com.dorrilor.adcore.utils;

import android.os.Handler;

/**
 * 广告请求计时：start() 后 delay + timeout 毫秒向 handler 发送 what == MSG_TIMEOUT
 */
public class ADTimerHelper {

    public static final int MSG_TIMEOUT = 1;

    private Handler mHandler;
    private long mDelay;
    private long mTimeout;

    public ADTimerHelper(Handler handler, long delay, long interval, long timeout) {
        mHandler = handler;
        mDelay = delay;
        mTimeout = timeout;
    }

    public void start() {
        // Removing any pending MSG_TIMEOUT first makes a repeated start restart the countdown
        // instead of queuing a second message; with delay 500 and timeout 5000, the message
        // arrives 5500 ms after the latest start.
        mHandler.removeMessages(MSG_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, mDelay + mTimeout);
    }
}

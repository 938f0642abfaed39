package com.dorrilor.adcore.utils;

import android.os.Handler;

/**
 * 广告请求计时：start() 后每 interval 毫秒计一次，累计满 timeout 毫秒时向 handler 发送 what == 1
 */
public class ADTimerHelper {

    public static final int MSG_TIMEOUT = 1;

    private Handler mHandler;
    private long mDelay;
    private long mInterval;
    private long mTimeout;
    private long mElapsed;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mElapsed += mInterval;
            if (mElapsed >= mTimeout) {
                mHandler.sendEmptyMessage(MSG_TIMEOUT);
            } else {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public ADTimerHelper(Handler handler, long delay, long interval, long timeout) {
        mHandler = handler;
        mDelay = delay;
        mInterval = interval;
        mTimeout = timeout;
    }

    public void start() {
        cancel();
        mElapsed = 0;
        mHandler.postDelayed(mTick, mDelay + mInterval);
    }

    public void cancel() {
        mHandler.removeCallbacks(mTick);
    }
}

/*
 * Every method is empty, so callers override only the ad events they need and any other event is
 * ignored.
 */
package com.dorrilor.adcore.base;

/**
 * 广告回调，按需覆写
 */
public class ADCallback {

    public void onComplete() {
    }

    public void onReward() {
    }

    public void onADSkip() {
    }

    public void onADClick() {
    }

    public void onADTick(long millisUntilFinished) {
    }

    public void onADShow() {
    }

    public void onError(int code, String message) {
    }
}

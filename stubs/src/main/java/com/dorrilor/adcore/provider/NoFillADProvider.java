// Stand-in for the ad networks' SDKs: a provider that never fills. Every request only starts the
// request timer, so IADProvider's timeout handler passes the request to nextADProvider or reports
// onError(10003).
package com.dorrilor.adcore.provider;

import android.app.Activity;

import com.dorrilor.adcore.base.ADCallback;
import com.dorrilor.adcore.base.IADProvider;
import com.dorrilor.adcore.bean.ADParam;

public class NoFillADProvider extends IADProvider {

    public NoFillADProvider(ADParam param) {
        super(param);
    }

    private void request(Activity activity, ADCallback callback) {
        mActivity = activity;
        mCallback = callback;
        mTimerHelper.start();
    }

    @Override
    public void getRewardVideoAD(Activity activity, ADCallback callback) {
        request(activity, callback);
    }

    @Override
    public void getBannerAD(Activity activity, ADCallback callback) {
        request(activity, callback);
    }

    @Override
    public void getNativeAD(Activity activity, ADCallback callback) {
        request(activity, callback);
    }

    @Override
    public void getInsertAD(Activity activity, ADCallback callback) {
        request(activity, callback);
    }

    @Override
    public void getSplashAD(Activity activity, ADCallback callback) {
        request(activity, callback);
    }

    @Override
    public void getNativeExpressAD(Activity activity, ADCallback callback) {
        request(activity, callback);
    }
}

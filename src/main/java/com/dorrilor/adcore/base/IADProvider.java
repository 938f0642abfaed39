/*
 * Base for ad providers chained as a fallback list: each provider holds its request parameters, an
 * activity and callback, and a timer built from the manager's timeout. When the timer's timeout
 * message reaches the handler, the provider marks itself timed out. Unless it was interrupted, it
 * then passes the same activity and callback to the next provider's request method for its ad
 * type. At the end of the chain it reports error 10003 instead. Subclasses implement one request
 * method per ad type, and isCanCallback tells them whether a result may still be reported.
 */
package com.dorrilor.adcore.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dorrilor.adcore.ADManager;
import com.dorrilor.adcore.bean.ADParam;
import com.dorrilor.adcore.utils.ADTimerHelper;

public abstract class IADProvider {

    protected Activity mActivity;
    protected ADCallback mCallback;
    protected ADTimerHelper mTimerHelper;
    protected ADParam mADParam;
    /**
     * Only ever set to true, in the timeout handler.
     */
    protected boolean isTimeout = false;
    protected boolean isInterrupt = false;//广告中断
    /**
     * Fallback provider; null marks the end of the chain.
     */
    public IADProvider nextADProvider;

    public IADProvider(ADParam param) {
        mADParam = param;
        // mHandler is already assigned here, because field initializers run before the constructor
        // body.
        mTimerHelper = new ADTimerHelper(mHandler, 0L, 1000L, ADManager.getInstance().getTimeoutMills());
    }

    public IADProvider(IADProvider provider, ADParam param) {
        this(param);
        nextADProvider = provider;
    }

    // On timeout, hand the request over to the next provider, or report the timeout
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ADTimerHelper.MSG_TIMEOUT) {
                isTimeout = true;

                if (nextADProvider != null && !isInterrupt) {

                    // This provider's ad type code picks the method. Any code outside 0 to 5
                    // forwards nothing and reports no error.
                    if (mADParam.getAdType() == 1) {
                        nextADProvider.getRewardVideoAD(mActivity, mCallback);
                    } else if (mADParam.getAdType() == 0) {
                        nextADProvider.getBannerAD(mActivity, mCallback);
                    } else if (mADParam.getAdType() == 2) {
                        nextADProvider.getSplashAD(mActivity, mCallback);
                    } else if (mADParam.getAdType() == 3) {
                        nextADProvider.getNativeAD(mActivity, mCallback);
                    } else if (mADParam.getAdType() == 4) {
                        nextADProvider.getNativeExpressAD(mActivity, mCallback);
                    } else if (mADParam.getAdType() == 5) {
                        nextADProvider.getInsertAD(mActivity, mCallback);
                    }

                } else {
                    if (mCallback != null) mCallback.onError(10003, "请求超时");
                }
            }
        }
    };

    /**
     * True only while neither interrupted nor timed out.
     */
    protected boolean isCanCallback() {
        return !isInterrupt && !isTimeout;
    }

    public abstract void getRewardVideoAD(Activity activity, ADCallback callback);

    public abstract void getBannerAD(Activity activity, ADCallback callback);

    public abstract void getNativeAD(Activity activity, ADCallback callback);

    public abstract void getInsertAD(Activity activity, ADCallback callback);

    public abstract void getSplashAD(Activity activity, ADCallback callback);

    public abstract void getNativeExpressAD(Activity activity, ADCallback callback);

}

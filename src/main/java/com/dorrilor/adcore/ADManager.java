/*
 * A singleton turns a list of ad slot parameters into a linked chain of providers and hands each
 * request to the head of that chain. Every slot is wrapped in a NoFillADProvider, and the chain
 * follows the list order. A null or empty list ends the request at once with onError. timeout()
 * stores a value, 5000 ms by default, that getTimeoutMills returns; it returns the manager, so
 * calls can be chained after getInstance().
 */
package com.dorrilor.adcore;

import android.app.Activity;

import com.dorrilor.adcore.base.ADCallback;
import com.dorrilor.adcore.base.IADProvider;
import com.dorrilor.adcore.bean.ADConfig;
import com.dorrilor.adcore.bean.ADParam;
import com.dorrilor.adcore.bean.SplashADParam;
import com.dorrilor.adcore.provider.NoFillADProvider;

import java.util.List;

/**
 * 广告管理：每个广告位一个 provider，按顺序串成链，前一个超时由下一个接着请求
 */
public class ADManager {

    private long mTimeoutMills = 5000;

    /**
     * The holder class is initialized on the first getInstance call, so exactly one instance is
     * created, lazily, without explicit locking.
     */
    private static class Holder {
        private static final ADManager instance = new ADManager();
    }

    public static ADManager getInstance() {
        return Holder.instance;
    }

    public ADManager timeout(long timeoutMills) {
        mTimeoutMills = timeoutMills;
        return this;
    }

    public long getTimeoutMills() {
        return mTimeoutMills;
    }

    /**
     * 不填充的 provider 无需按平台初始化
     */
    public void init(Activity activity, ADConfig[] configs) {
    }

    public void getSplashAD(Activity activity, List<SplashADParam> params, ADCallback callback) {
        IADProvider provider = createProviders(params, callback);
        // A null provider means the callback has already received onError, so nothing more is done
        // here.
        if (provider != null) provider.getSplashAD(activity, callback);
    }

    public void getRewardVideoAD(Activity activity, List<ADParam> params, ADCallback callback) {
        IADProvider provider = createProviders(params, callback);
        if (provider != null) provider.getRewardVideoAD(activity, callback);
    }

    /**
     * 返回链上第一个 provider；没有广告位时直接回调 onError 并返回 null
     */
    private IADProvider createProviders(List<? extends ADParam> params, ADCallback callback) {
        if (params == null || params.isEmpty()) {
            if (callback != null) callback.onError(10001, "没有可用的广告位");
            return null;
        }
        IADProvider first = null;
        IADProvider last = null;
        // Example: params A, B and C give A.next = B and B.next = C, and A is returned. last
        // tracks the tail, so each append takes constant time.
        for (ADParam param : params) {
            IADProvider provider = new NoFillADProvider(param);
            if (first == null) {
                first = provider;
            } else {
                last.nextADProvider = provider;
            }
            last = provider;
        }
        return first;
    }
}

/*
 * Loads the ad switch and ad settings once through Updater, parses them with Gson into cached
 * lists, and initialises ADManager with one ADConfig per channel entry. Reward-video and splash
 * requests are then served from the cached entries. showRewardAD and showSplashAD only show
 * anything after initADData has succeeded, since both read isShowAd and mAdParams, which only
 * initAdParams fills. One shared instance, reached through Holder, keeps this state for the whole
 * process. In the splash flow the ads-off case and the error, skip and complete callbacks open the
 * main page through a CC component call and finish the calling activity.
 */
package com.ellevan.baby;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.minolor.onekey.babybase.utils.Updater;
import com.billy.cc.core.component.CC;
import com.google.gson.Gson;
import com.pichs.common.base.utils.OsUtils;
import com.pichs.common.log.XLog;
import com.dorrilor.adcore.ADManager;
import com.dorrilor.adcore.base.ADCallback;
import com.dorrilor.adcore.bean.ADConfig;
import com.dorrilor.adcore.bean.ADParam;
import com.dorrilor.adcore.bean.SplashADParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告辅助管理器，用于启动广告、初始化广告
 */
public class ADHelper {

    private List<AppConfigBean.Data.AdConfigs> mAdConfigs = new ArrayList<>();
    private List<AppConfigBean.Data.AdParams> mAdParams = new ArrayList<>();
    /**
     * isShowAd holds whether the response's adshow field is exactly "true". isInit turns true only
     * after a parse without exception, so after a failed parse the next initADData call queries
     * Updater again.
     */
    private boolean isShowAd = false;
    private boolean isInit = false;

    public interface OnInitCallback {
        void onSuccess(boolean isShowAD);

        void onFailed();
    }

    /**
     * Interface fields are implicitly static final, so instance is built once, when getInstance
     * first touches Holder.
     */
    interface Holder {
        ADHelper instance = new ADHelper();
    }

    public static ADHelper getInstance() {
        return Holder.instance;
    }

    /**
     * 初始化广告（初始化完才可以请求广告）
     */
    public void initADData(final Activity activity, OnInitCallback onInitCallback) throws RuntimeException {
        // After the first successful parse the cached state answers directly and Updater is not
        // asked again. A cached "ads off" result is onSuccess(false), as the first parse reported;
        // with ads on, success needs both lists non-empty.
        if (isInit) {
            if (!isShowAd || mAdConfigs.size() > 0 && mAdParams.size() > 0) {
                if (onInitCallback != null) onInitCallback.onSuccess(isShowAd);
            } else {
                if (onInitCallback != null) onInitCallback.onFailed();
            }
            return;
        }
        Updater updater = new Updater(activity);
        // Parsing happens in this callback, so onInitCallback is answered asynchronously. The
        // isShowAD flag given here is only logged; the switch is read from the response text
        // instead.
        updater.checkIsShowAD((isShowAD, adResponse) -> {
            XLog.d("isShowAD: " + isShowAD + " --0,,, adResponse: " + adResponse);
            initAdParams(activity, adResponse, onInitCallback);
        });
    }

    private void initAdParams(Activity activity, String adResponse, OnInitCallback onInitCallback) {
        // A response that Gson maps to null goes straight to onFailed.
        AppConfigBean appConfigBean = new Gson().fromJson(adResponse, AppConfigBean.class);
        if (appConfigBean != null) {
            try {
                // A missing data block or list makes these calls throw, and the catch turns that
                // into onFailed. By then the lists may already hold the new entries, while isInit
                // stays false.
                List<AppConfigBean.Data.AdConfigs> adConfigs = appConfigBean.getData().getAdConfigs();
                mAdConfigs.clear();
                mAdConfigs.addAll(adConfigs);
                mAdParams.clear();
                mAdParams.addAll(appConfigBean.getData().getAdParams());
                // Only the exact lowercase string "true" turns ads on; "TRUE", "1" or null leave
                // them off, and ADManager is then not initialised.
                isShowAd = TextUtils.equals("true", appConfigBean.getData().getAdshow());
                if (isShowAd) {
                    // Array slots follow list order, one ADConfig per config entry, each with the
                    // device's Android ID attached. An empty list gives an empty array.
                    ADConfig[] adConfigArr = new ADConfig[adConfigs.size()];
                    for (int i = 0; i < adConfigs.size(); i++) {
                        AppConfigBean.Data.AdConfigs cfg = adConfigs.get(i);
                        String androidId = OsUtils.getAndroidIdStr(activity);
                        adConfigArr[i] = new ADConfig(cfg.getAdchannel(), cfg.getAppid(), cfg.getAppkey(), androidId);
                    }
                    ADManager.getInstance().init(activity, adConfigArr);
                }
                isInit = true;
                if (onInitCallback != null) onInitCallback.onSuccess(isShowAd);
            } catch (Exception e) {
                e.printStackTrace();
                XLog.e("isShowAD: " + isShowAd + " --1,,, mAdConfigs: " + mAdConfigs);
                if (onInitCallback != null) onInitCallback.onFailed();
            }
        } else {
            XLog.e("isShowAD: " + isShowAd + " --2,,, appConfigBean: " + appConfigBean);
            if (onInitCallback != null) onInitCallback.onFailed();
        }
    }

    /**
     * 展示 激励视频 广告
     */
    public void showRewardAD(final Activity activity, String adTag, ADCallback adCallback) {
        // With the switch off, the caller gets error code -10 and nothing is requested from
        // ADManager.
        if (!isShowAd) {
            if (adCallback != null) adCallback.onError(-10, "广告开关已关闭");
            return;
        }
        List<ADParam> rewardParams = new ArrayList<>();
        for (AppConfigBean.Data.AdParams params : mAdParams) {
            // Only entries with adtype "1" and a tag equal to adTag are kept, so parseInt here
            // always yields 1. TextUtils.equals also counts two null tags as equal.
            if ("1".equals(params.getAdtype())) {
                if (TextUtils.equals(adTag, params.getAdtag())) {
                    rewardParams.add(new ADParam(params.getAdtag(), params.getAdchannel(), Integer.parseInt(params.getAdtype()), params.getPosid()));
                }
            }
        }
        // rewardParams is empty when no entry matches the tag. Only these five events are passed on
        // to adCallback.
        ADManager.getInstance().getRewardVideoAD(activity, rewardParams, new ADCallback() {

            @Override
            public void onComplete() {
                super.onComplete();
                if (adCallback != null) {
                    adCallback.onComplete();
                }
            }

            @Override
            public void onReward() {
                super.onReward();
                if (adCallback != null) {
                    adCallback.onReward();
                }
            }

            @Override
            public void onADSkip() {
                super.onADSkip();
                if (adCallback != null) {
                    adCallback.onADSkip();
                }
            }

            @Override
            public void onADClick() {
                super.onADClick();
                if (adCallback != null) {
                    adCallback.onADClick();
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (adCallback != null) {
                    adCallback.onError(code, message);
                }
            }
        });
    }

    /**
     * 展示开屏广告
     */
    public void showSplashAD(final Activity activity, String adTag, ViewGroup container, final View skipView, final int fetchDelay, final View adTagView) {
        // With ads off the splash is skipped: the main page opens and the activity finishes before
        // any list is read.
        if (!isShowAd) {
            startMainAct(activity);
            activity.finish();
            return;
        }
        List<SplashADParam> splashParams = new ArrayList<>();
        for (AppConfigBean.Data.AdParams params : mAdParams) {
            // Splash entries are those with adtype "2" and a matching tag. Each one carries
            // container, skipView and fetchDelay to ADManager.
            if ("2".equals(params.getAdtype())) {
                if (TextUtils.equals(adTag, params.getAdtag())) {
                    splashParams.add(new SplashADParam(params.getAdtag(), params.getAdchannel(), Integer.parseInt(params.getAdtype()), params.getPosid(), container, skipView, fetchDelay));
                }
            }
        }
        ADManager.getInstance().getSplashAD(activity, splashParams, new ADCallback() {

            @Override
            public void onADTick(long millisUntilFinished) {
                super.onADTick(millisUntilFinished);
                XLog.d("ADDD- onADTick:");
                // The tick value is compared with fetchDelay as given. With the fetchDelay of 5
                // that ADSplashActivity passes, a tick of 5 or more opens the main page. A tick of
                // 3 or 4 shows skipView and makes a click on it open the main page. Anything below
                // 3 changes nothing.
                if (millisUntilFinished >= fetchDelay) {
                    startMainAct(activity);
                    activity.finish();
                } else if (millisUntilFinished >= 3) {
                    skipView.setVisibility(View.VISIBLE);
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startMainAct(activity);
                            activity.finish();
                        }
                    });
                }
            }

            @Override
            public void onADShow() {
                super.onADShow();
                // 设置广告标识
                adTagView.setVisibility(View.VISIBLE);
            }

            // Error, skip and completion all end the splash the same way, so a load error also
            // moves on to the main page.
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                XLog.d("ADDD- onError:" + message);
                startMainAct(activity);
                activity.finish();
            }

            @Override
            public void onADSkip() {
                super.onADSkip();
                XLog.d("ADDD- onADSkip:");
                startMainAct(activity);
                activity.finish();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                XLog.d("ADDD- onComplete:");
                startMainAct(activity);
                activity.finish();
            }
        });
    }

    /**
     * Opens the main page by calling action Main_Start_Main_Page on the CC component named
     * MainComponent, with activity as the context.
     */
    private void startMainAct(Activity activity) {
        CC.obtainBuilder("MainComponent")
                .setContext(activity)
                .setActionName("Main_Start_Main_Page")
                .build()
                .call();
    }
}

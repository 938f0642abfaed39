/*
 * Carries app configuration read from a Bmob table: version details and an update address, flags
 * for forced update, ads and updating through an app market, texts for a dialog, and assorted
 * parameter strings. Each field is a plain value with a getter and a setter. Nothing here
 * validates or combines them, so callers read the fields and decide what to do with them.
 */
package com.minolor.onekey.babybase.bmob;

import cn.bmob.v3.BmobObject;

/**
 * 宝贝故事配置信息
 */
public class BabyConfig extends BmobObject {

    private String version;
    /**
     * Kept as a String, like version, so comparing versions needs parsing first; in text order
     * "10" sorts before "9".
     */
    private String versionCode;
    private String updateUrl;
    private String packageName;

    /**
     * These three flags are primitive booleans, so they stay false when the stored record leaves
     * them unset.
     */
    private boolean forceUpdate; // 强制更新
    private boolean showAd; // 是否显示广告
    private boolean updateToMarket; // 是否更新至应用市场


    /**
     * Read together with updateToMarket. Nothing in this class ties the two, so it may hold a name
     * even while that flag is false.
     */
    private String marketPackageName; // 应用市场的包名
    private String title;
    private String dialog;
    private String message;
    private String qqCustomService;
    private String recommend;
    /**
     * Ad parameters held as one string; this class only stores it and does not parse it.
     */
    private String adparams;
    private String channel;
    private String audioToday;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
    /**
     * Declared between accessors rather than with the other fields. Its setter is the only one in
     * this class that returns this for chaining.
     */
    private String tmp_tengdong_adparam;

    public String getTmp_tengdong_adparam() {
        return tmp_tengdong_adparam;
    }

    public BabyConfig setTmp_tengdong_adparam(String tmp_tengdong_adparam) {
        this.tmp_tengdong_adparam = tmp_tengdong_adparam;

        return this;
    }

    public String getAudioToday() {
        return audioToday;
    }

    public void setAudioToday(String audioToday) {
        this.audioToday = audioToday;
    }

    public String getAdparams() {
        return adparams;
    }

    public void setAdparams(String adparams) {
        this.adparams = adparams;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getQqCustomService() {
        return qqCustomService;
    }

    public void setQqCustomService(String qqCustomService) {
        this.qqCustomService = qqCustomService;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMarketPackageName() {
        return marketPackageName;
    }

    public void setMarketPackageName(String marketPackageName) {
        this.marketPackageName = marketPackageName;
    }

    public boolean isUpdateToMarket() {
        return updateToMarket;
    }

    public void setUpdateToMarket(boolean updateToMarket) {
        this.updateToMarket = updateToMarket;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDialog() {
        return dialog;
    }

    public void setDialog(String dialog) {
        this.dialog = dialog;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}

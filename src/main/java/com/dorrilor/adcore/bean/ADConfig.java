/*
 * Holds one ad platform's channel, app id, app key and Android id, all set only by the
 * constructor; no accessor reads them back.
 */
package com.dorrilor.adcore.bean;

/**
 * 广告平台配置
 */
public class ADConfig {

    private String adchannel;
    private String appid;
    private String appkey;
    private String androidId;

    public ADConfig(String adchannel, String appid, String appkey, String androidId) {
        this.adchannel = adchannel;
        this.appid = appid;
        this.appkey = appkey;
        this.androidId = androidId;
    }
}

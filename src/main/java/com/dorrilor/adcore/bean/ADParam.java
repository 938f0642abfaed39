/*
 * Describes one ad slot by tag, channel, type code and position id, all set by the constructor.
 * Only the type code has a getter, and ADManager chains these in list order.
 */
package com.dorrilor.adcore.bean;

/**
 * 广告位参数
 * adType: 0 banner, 1 激励视频, 2 开屏, 3 原生, 4 原生模板, 5 插屏
 */
public class ADParam {

    private String adTag;
    private String adchannel;
    private int adType;
    private String posid;

    public ADParam(String adTag, String adchannel, int adType, String posid) {
        this.adTag = adTag;
        this.adchannel = adchannel;
        this.adType = adType;
        this.posid = posid;
    }

    public int getAdType() {
        return adType;
    }
}

/*
 * Shared string constants: one identifier per distribution channel, plus the BUGLY_APPID app id.
 */
package com.minolor.onekey.babybase.utils;

public interface BabyConstants {

    //渠道号
    /**
     * 百度
     */
    String CHANNEL_BAIDU = "baidu";

    /**
     * 应用宝
     */
    String CHANNEL_YYB = "yingyongbao";

    /**
     * 360 应用市场
     */
    String CHANNEL_360 = "360";

    /**
     * 小米市场
     */
    String CHANNEL_XIAOME = "xiaome_channel";

    /**
     * 华为
     */
    String CHANNEL_HUAWEI = "huawei";
    String BUGLY_APPID = "YOUR_BUGLY_APP_ID";

}

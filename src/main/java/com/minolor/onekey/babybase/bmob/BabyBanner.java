/*
 * Bmob-backed home banner record: type decides how the content string is read, as the field
 * comment lists, and title and image are what the banner displays.
 */
package com.minolor.onekey.babybase.bmob;

import cn.bmob.v3.BmobObject;

/**
 * 首页轮播图
 */
public class BabyBanner extends BmobObject {

    /**
     * BmobConst.BannerType; content depends on it: 0 网页地址, 3 QQ号, 4 "component:action",
     * 2 "storyType:objectId"
     */
    private int type;
    private String content;
    private String title;
    private String image;
    private Boolean enable;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}

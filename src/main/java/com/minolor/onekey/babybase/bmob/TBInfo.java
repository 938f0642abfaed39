/*
 * Bmob row for one coupon entry with title, description and image, readable through getters only.
 */
package com.minolor.onekey.babybase.bmob;

import cn.bmob.v3.BmobObject;

/**
 * 优惠券信息
 */
public class TBInfo extends BmobObject {

    private String title;
    private String desc;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }
}

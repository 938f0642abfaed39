/*
 * Bmob row for one feedback submission, filled through setters only: the user pointer, the
 * feedback text, a contact mobile, the star rating kept as a string, and the user's object id.
 */
package com.minolor.onekey.babybase.bmob;

import cn.bmob.v3.BmobObject;

/**
 * 用户反馈
 */
public class BabyFeedback extends BmobObject {

    private BabyUser babyUser;
    private String content;
    private String mobile;
    private String star;
    private String userObjectId;

    public void setBabyUser(BabyUser babyUser) {
        this.babyUser = babyUser;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setUserObjectId(String userObjectId) {
        this.userObjectId = userObjectId;
    }
}

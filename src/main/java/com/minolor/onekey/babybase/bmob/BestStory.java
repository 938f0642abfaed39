/*
 * Bmob row for a featured story with title, summary, cover image, body content and comment,
 * readable through getters only; CollectionActivity opens it with the BEST_STORY type.
 */
package com.minolor.onekey.babybase.bmob;

import cn.bmob.v3.BmobObject;

/**
 * 精选故事
 */
public class BestStory extends BmobObject {

    private String title;
    private String desc;
    private String image;
    private String content;
    private String comment;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getComment() {
        return comment;
    }
}

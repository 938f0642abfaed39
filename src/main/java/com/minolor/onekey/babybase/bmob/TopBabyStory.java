/*
 * Bmob row for a popular prenatal story that keeps its own id field besides the Bmob object id.
 * read is the only field with a setter and holds the count as text, so raising it means parsing,
 * adding and writing a string back.
 */
package com.minolor.onekey.babybase.bmob;

import cn.bmob.v3.BmobObject;

/**
 * 热门胎教故事
 */
public class TopBabyStory extends BmobObject {

    private String id;
    private String title;
    private String desc;
    private String image;
    private String content;
    private String comment;
    private String read; // 阅读数

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent() {
        return content;
    }

    public String getComment() {
        return comment;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }
}

/*
 * Holds one recommended story as a Bmob object: small and large image strings, id, week, title,
 * read count, content, description, comment, source and a list of tags. Every setter returns this,
 * so fields can be set in one chain. Each getter returns the stored value unchanged.
 */
package com.minolor.onekey.babybase.bmob;

import cn.bmob.v3.BmobObject;

import java.util.List;

/**
 * 宝贝推荐的故事
 */
public class RecommendStory extends BmobObject {

    /**
     * The fields are package-private, so code in the same package may set them without going
     * through the setters.
     */
    String image; // 小图
    String bigImage; //大图
    String id;
    String week;
    String title;
    /**
     * Kept as a String, so counting or sorting by reads needs parsing first; as text, "100" sorts
     * before "20".
     */
    String readCount;
    String content;
    String desc;
    String comment;
    String source;
    List<String> tags;

    /**
     * Returns the stored list reference, not a copy, so edits by the caller change this story. The
     * result is null until tags are set.
     */
    public List<String> getTags() {
        return tags;
    }

    public RecommendStory setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public RecommendStory setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getId() {
        return id;
    }

    public RecommendStory setId(String id) {
        this.id = id;
        return this;
    }

    public String getContent() {
        return content;
    }

    public RecommendStory setContent(String content) {
        this.content = content;
        return this;
    }

    public String getReadCount() {
        return readCount;
    }

    public RecommendStory setReadCount(String readCount) {
        this.readCount = readCount;
        return this;
    }

    public String getWeek() {
        return week;
    }

    public RecommendStory setWeek(String week) {
        this.week = week;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public RecommendStory setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getImage() {
        return image;
    }

    public RecommendStory setImage(String image) {
        this.image = image;
        return this;
    }

    public String getBigImage() {
        return bigImage;
    }

    public RecommendStory setBigImage(String bigImage) {
        this.bigImage = bigImage;
        return this;
    }

    public String getComment() {
        return comment;
    }

    public RecommendStory setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public String getSource() {
        return source;
    }

    public RecommendStory setSource(String source) {
        this.source = source;
        return this;
    }
}

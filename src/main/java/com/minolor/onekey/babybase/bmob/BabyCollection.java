/*
 * Models one stored record of a story collected for a baby user, as a Bmob object whose fields
 * hold the owner and the story. The owner appears twice, as a BabyUser reference and as a
 * userObjectId string. The story side holds four typed references (RecommendStory, RecommendAudio,
 * BestStory, TopBabyStory), a storyClassName and storyObjectId pair, and an int storyType. No code
 * here keeps these values in step, so whoever fills a record decides which of them are set.
 */
package com.minolor.onekey.babybase.bmob;

import cn.bmob.v3.BmobObject;

/**
 * 宝贝喜欢的故事
 */
public class BabyCollection extends BmobObject {

    private RecommendStory recommendStory;
    private RecommendAudio recommendAudio;
    private String userObjectId;
    private BabyUser babyUser;
    private int storyType;
    private String storyClassName;
    private String storyObjectId;
    private BestStory bestStory;
    private TopBabyStory topBabyStory;

    public RecommendStory getRecommendStory() {
        return recommendStory;
    }

    /**
     * Only the two recommend setters return this. Chaining works through them and stops at the
     * first void setter.
     */
    public BabyCollection setRecommendStory(RecommendStory recommendStory) {
        this.recommendStory = recommendStory;
        return this;
    }

    public RecommendAudio getRecommendAudio() {
        return recommendAudio;
    }

    public BabyCollection setRecommendAudio(RecommendAudio recommendAudio) {
        this.recommendAudio = recommendAudio;
        return this;
    }

    public String getUserObjectId() {
        return userObjectId;
    }

    public void setUserObjectId(String userObjectId) {
        this.userObjectId = userObjectId;
    }

    public BabyUser getBabyUser() {
        return babyUser;
    }

    public void setBabyUser(BabyUser babyUser) {
        this.babyUser = babyUser;
    }

    public int getStoryType() {
        return storyType;
    }

    public void setStoryType(int storyType) {
        this.storyType = storyType;
    }

    public String getStoryClassName() {
        return storyClassName;
    }

    public void setStoryClassName(String storyClassName) {
        this.storyClassName = storyClassName;
    }

    public String getStoryObjectId() {
        return storyObjectId;
    }

    public void setStoryObjectId(String storyObjectId) {
        this.storyObjectId = storyObjectId;
    }

    public BestStory getBestStory() {
        return bestStory;
    }

    public void setBestStory(BestStory bestStory) {
        this.bestStory = bestStory;
    }

    public TopBabyStory getTopBabyStory() {
        return topBabyStory;
    }

    public void setTopBabyStory(TopBabyStory topBabyStory) {
        this.topBabyStory = topBabyStory;
    }
}

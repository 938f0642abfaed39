/*
 * Describes one recommended audio: its own id, the audio address, and the story it belongs to,
 * held both as a RecommendStory reference and as a storyId string. Every setter returns this.
 */
package com.minolor.onekey.babybase.bmob;

import cn.bmob.v3.BmobObject;

/**
 * 宝贝推荐的音频
 */
public class RecommendAudio extends BmobObject {

    private String id;
    private String audioUrl;
    /**
     * Setting story does not update storyId, and setting storyId does not update story. Callers
     * must keep the two matching if both are used.
     */
    private RecommendStory story;
    private String storyId;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getStoryId() {
        return storyId;
    }

    public RecommendAudio setStoryId(String storyId) {
        this.storyId = storyId;
        return this;
    }

    public RecommendAudio setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        return this;
    }

    public String getId() {
        return id;
    }

    public RecommendAudio setId(String id) {
        this.id = id;
        return this;
    }

    public RecommendStory getStory() {
        return story;
    }

    public RecommendAudio setStory(RecommendStory story) {
        this.story = story;
        return this;
    }
}

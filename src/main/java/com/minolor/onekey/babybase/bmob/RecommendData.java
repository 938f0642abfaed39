/*
 * Maps the recommend JSON into a list of audio entries, each with an id and a title.
 */
package com.minolor.onekey.babybase.bmob;

import java.util.List;

/**
 * 推荐配置（BabyConfig.recommend 的 JSON）
 */
public class RecommendData {

    private List<AudioBean> audio;

    public List<AudioBean> getAudio() {
        return audio;
    }

    public static class AudioBean {
        private String id;
        private String title;
    }
}

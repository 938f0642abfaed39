/*
 * Maps the home dialog JSON into a list of dialog entries. Each entry says whether to show, its
 * type, a repeat limit and the gap between shows, plus button text, image, content and description
 * for display.
 */
package com.minolor.onekey.babybase.cache;

import java.util.List;

/**
 * 首页弹窗配置（BabyConfig.dialog 的 JSON）
 */
public class DialogBean {

    private List<DialogsBean> dialogs;

    public List<DialogsBean> getDialogs() {
        return dialogs;
    }

    public static class DialogsBean {
        /**
         * Primitive fields keep the Java defaults when the JSON omits them: a missing isShow reads
         * as false, and a missing repeat or interval reads as 0, not -1.
         */
        private boolean isShow;
        private String type; // story, tickets, activity
        private int repeat; // -1 不限次数
        private int interval; // 分钟
        private String buttonText;
        private String image;
        private String content;
        private String description;

        public boolean isIsShow() {
            return isShow;
        }

        public String getType() {
            return type;
        }

        public int getRepeat() {
            return repeat;
        }

        public int getInterval() {
            return interval;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getImage() {
            return image;
        }

        public String getContent() {
            return content;
        }

        public String getDescription() {
            return description;
        }
    }
}

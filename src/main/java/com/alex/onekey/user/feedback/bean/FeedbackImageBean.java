/*
 * Holds one tile of the feedback image list: isCamera marks the add entry and path points to a
 * chosen image. Equality ignores isCamera, so an add entry and an image with the same path compare
 * equal, and two null paths are equal too.
 */
package com.alex.onekey.user.feedback.bean;

import android.net.Uri;

import java.util.Objects;

/**
 * 反馈图片：isCamera 为 true 的是“添加图片”入口。两个对象路径相同即相等。
 */
public class FeedbackImageBean {

    private boolean isCamera;
    private String path;

    public FeedbackImageBean(boolean isCamera, String path, Uri uri) {
        this.isCamera = isCamera;
        this.path = path;
    }

    public boolean isCamera() {
        return isCamera;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FeedbackImageBean)) return false;
        return Objects.equals(path, ((FeedbackImageBean) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}

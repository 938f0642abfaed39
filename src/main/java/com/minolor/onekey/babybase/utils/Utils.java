/*
 * Builds story audio and thumbnail URLs by appending paths to a server address read from the
 * baby.story.server system property. It also opens a chat with a given number through the mqqwpa
 * URI scheme, and shows a toast when no installed app handles that scheme.
 */
package com.minolor.onekey.babybase.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pichs.common.base.utils.ToastUtils;

public class Utils {

    /**
     * 故事文件服务器地址（系统属性 baby.story.server，与 BabyUtils 相同）
     */
    private static String getStoryServer() {
        return System.getProperty("baby.story.server", "http://203.0.113.10:8081");
    }

    /**
     * 音频路径以 "/" 开头，接在服务器地址之后
     */
    public static String getAudioUrl(String path) {
        return getStoryServer() + path;
    }

    public static String getStoryLittleUrl(String storyId) {
        // The thumbnail is at /imgs1/<storyId>.png under the server root, and storyId is inserted
        // as given.
        return getStoryServer() + "/imgs1/" + storyId + ".png";
    }

    /**
     * 打开 QQ 临时会话
     */
    public static void openQQLinkMan(Context context, String qq) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.toast(context, "请先安装QQ");
        }
    }
}

/*
 * Formats a millisecond timestamp, given as text or as a Date, as a yyyy-MM-dd string in the
 * default time zone.
 */
package com.minolor.onekey.babybase.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserUtils {

    /**
     * 毫秒时间戳文本转 "yyyy-MM-dd"；空值返回 ""，不是数字的文本原样返回
     */
    public static String formatTime(String millis) {
        if (TextUtils.isEmpty(millis)) return "";
        try {
            // Trimming first lets text with surrounding spaces still parse as a number.
            return formatTime(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    public static String formatTime(Date date) {
        // SimpleDateFormat keeps mutable state, so each call builds its own instance.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}

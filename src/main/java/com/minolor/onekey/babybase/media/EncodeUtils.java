/*
 * Formats a millisecond duration as minutes:seconds text.
 */
package com.minolor.onekey.babybase.media;

import java.util.Locale;

public class EncodeUtils {

    /**
     * 毫秒转成 "mm:ss"，负数按 0 处理
     */
    public static String long2String(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        // 125000 ms gives 125 s and "02:05"; minutes are not capped, so 6000000 ms gives "100:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

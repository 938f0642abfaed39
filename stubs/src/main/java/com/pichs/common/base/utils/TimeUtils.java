// Stand-in for the pichs library's TimeUtils: the part of the day, which the caller follows with "好".
package com.pichs.common.base.utils;

import java.util.Calendar;

public class TimeUtils {

    public static String getTimeDescription() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 5 && hour < 11) {
            return "早上";
        } else if (hour >= 11 && hour < 13) {
            return "中午";
        } else if (hour >= 13 && hour < 18) {
            return "下午";
        }
        return "晚上";
    }
}

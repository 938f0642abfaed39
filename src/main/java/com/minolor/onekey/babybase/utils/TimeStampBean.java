/*
 * The parsed time-server reply: getData().getT() gives the millisecond timestamp as text, or null
 * if unset.
 */
package com.minolor.onekey.babybase.utils;

/**
 * 时间服务器返回：{"data":{"t":"毫秒时间戳"}}
 */
public class TimeStampBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String t;

        public String getT() {
            return t;
        }
    }
}

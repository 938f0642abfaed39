package com.minolor.onekey.babybase.cache;

/**
 * 浏览记录有变化
 */
public class HistoryUpdateEvent {
}

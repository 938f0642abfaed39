/*
 * Adds what a splash ad slot needs to the base slot fields: the container view to draw into, a
 * skip view and a fetch delay, all fixed by the constructor.
 */
package com.dorrilor.adcore.bean;

import android.view.View;
import android.view.ViewGroup;

/**
 * 开屏广告位参数
 */
public class SplashADParam extends ADParam {

    private ViewGroup container;
    private View skipView;
    private int fetchDelay;

    public SplashADParam(String adTag, String adchannel, int adType, String posid, ViewGroup container, View skipView, int fetchDelay) {
        super(adTag, adchannel, adType, posid);
        this.container = container;
        this.skipView = skipView;
        this.fetchDelay = fetchDelay;
    }
}

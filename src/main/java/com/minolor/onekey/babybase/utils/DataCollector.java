/*
 * Wraps the Umeng analytics SDK behind a lazily created singleton: init must run first with a
 * Context to configure the SDK, and after that event forwards custom events to MobclickAgent.
 */
package com.minolor.onekey.babybase.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public final class DataCollector {
    /**
     * The nested holder class is loaded on the first get(), which creates the instance lazily
     * without explicit locking.
     */
    private static final class Holder {
        private static final DataCollector instance = new DataCollector();
    }

    public static DataCollector get() {
        return Holder.instance;
    }

    private Context mContext;

    public void init(Context context) {
        this.mContext = context;
        initUmengAnalyse();
    }

    private void initUmengAnalyse() {
        UMConfigure.init(mContext, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);
    }

    public void event(Context context, String eventId, String info) {
        MobclickAgent.onEvent(context, eventId, info);
    }
}

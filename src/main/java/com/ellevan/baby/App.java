/*
 * Sets up the process-wide libraries when the application starts: the CC component bus, logging,
 * Bmob, OkGo, data collection, Bugly crash reporting, TCAgent statistics and the default
 * SmartSwipe refresh header and footer. It then records today's date stamp. attachBaseContext
 * installs MultiDex first, and exitApp ends the whole process after the base class's exit.
 */
package com.ellevan.baby;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.multidex.MultiDex;

import cn.bmob.v3.Bmob;

import com.minolor.onekey.babybase.bmob.BmobConst;
import com.minolor.onekey.babybase.utils.BabyConstants;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.minolor.onekey.babybase.utils.DataCollector;
import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SmartSwipeRefresh;
import com.billy.android.swipe.ext.refresh.ArrowHeader;
import com.billy.android.swipe.refresh.ClassicFooter;
import com.billy.cc.core.component.CC;
import com.lzy.okgo.OkGo;
import com.pichs.common.base.base.BaseApplication;
import com.pichs.common.base.utils.AppUtils;
import com.pichs.common.log.XLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;
import com.bellatix.arrowdrawable.ArrowDrawable;

public class App extends BaseApplication {

    /**
     * One switch drives CC debug and verbose logs, XLog and Bugly's debug flag; it is true here.
     */
    private static final boolean enableDebug = true;

    @Override
    public void onCreate() {
        super.onCreate();

        // The CC flags are set before CC.init, and remote component calls are turned off.
        CC.enableDebug(enableDebug);
        CC.enableRemoteCC(false);
        CC.enableVerboseLog(enableDebug);
        CC.init(this);

        XLog.setDebugEnable(enableDebug);

        // Bmob
        Bmob.initialize(this, BmobConst.BMOB_ID);

        // okgo
        OkGo.getInstance().init(this);

        // 数据埋点
        DataCollector.get().init(this);

        // bugly
        CrashReport.initCrashReport(getApplicationContext(), BabyConstants.BUGLY_APPID, enableDebug);
        // The channel reported to Bugly comes from the manifest meta-data BABY_CHANNEL_NAME, with
        // a BabyConstants value passed as the default.
        CrashReport.setAppChannel(getApplicationContext(), AppUtils.getMetaDataString(this, "BABY_CHANNEL_NAME", BabyConstants.CHANNEL_HUAWEI));

        // 数据统计
        TCAgent.init(this);

        // Registers the creator that SmartSwipeRefresh uses by default for its header and footer.
        SmartSwipeRefresh.setDefaultRefreshViewCreator(new SmartSwipeRefresh.SmartSwipeRefreshViewCreator() {
            @Override
            public SmartSwipeRefresh.SmartSwipeRefreshHeader createRefreshHeader(Context context) {
                ArrowHeader arrowHeader = new ArrowHeader(context);
                // MATCH_PARENT × 100dp

                int arrowHeaderHeight = SmartSwipe.dp2px(100, context);
                arrowHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, arrowHeaderHeight));

                //对特定View进行自定义（覆盖默认属性）
                arrowHeader.setInitializer(new ArrowHeader.IArrowInitializer() {
                    @Override
                    public void onArrowInit(ArrowHeader header, ArrowDrawable arrow) {
                        arrow.setBowColor(Color.GRAY);
                        arrow.setArrowColor(Color.BLACK);
                        arrow.setStringColor(Color.GRAY);
                        arrow.setLineColor(Color.GRAY);
                        header.setBackgroundColor(Color.TRANSPARENT);
                    }
                });

                return arrowHeader;
            }

            @Override
            public SmartSwipeRefresh.SmartSwipeRefreshFooter createRefreshFooter(Context context) {
                ClassicFooter classicFooter = new ClassicFooter(context);
                classicFooter.setBackgroundColor(Color.TRANSPARENT);
                return classicFooter;
            }
        });

        // save app active data
        BabySpUtils.getInstance(this).requestTodayDateStamp();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the extra dex files are loaded before onCreate runs or any
        // class in them is used.
        MultiDex.install(this);
    }

    @Override
    public void exitApp() {
        super.exitApp();
        // 杀死应用进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}

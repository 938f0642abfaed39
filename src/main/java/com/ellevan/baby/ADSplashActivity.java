/*
 * Runs the app's splash screen: the privacy dialog until the user has agreed once, then the
 * permission request, then ad setup through ADHelper and a splash ad shown in the layout's
 * container. The stored agreement flag decides whether the dialog appears, and the permission
 * result decides whether ads are loaded at all. Cancelling the dialog just finishes the page. The
 * other paths here open the main page via a CC call and finish this activity; while a splash ad is
 * shown, that step is left to ADHelper's callbacks.
 */
package com.ellevan.baby;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.onekey.R;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.billy.cc.core.component.CC;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.OsUtils;
import com.pichs.common.widget.dialog.PrivacyPolicyDialog;
import com.pichs.permissions.PermissionUtils;
import com.dorrilor.adcore.ADManager;

/**
 * 开屏页
 */
public class ADSplashActivity extends BaseActivity {

    /**
     * 开屏广告加载后容器
     */
    private FrameLayout mAdContainer;
    /**
     * 跳转控件，点击后应可以跳过广告
     */
    private TextView mSkipView;
    /**
     * 广告标识容器
     */
    private TextView mAdTagView;


    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        // Stores today's date stamp before the layout is built; App.onCreate makes the same call.
        BabySpUtils.getInstance(mActivity).requestTodayDateStamp();
    }

    @Override
    protected void onCreate() {

        initView();

        // The agreement is saved in onOkClick, so the dialog shows only until the user has
        // accepted once.
        if (BabySpUtils.getInstance(mActivity).isAgreePolicy()) {
            requestPermission();
        } else {
            new PrivacyPolicyDialog(mActivity)
                    .cancelable(false)
                    .setOnBtnClickCallback(new PrivacyPolicyDialog.OnBtnClickCallback() {
                        @Override
                        public void onPolicyClick(PrivacyPolicyDialog dialog, View v) {
                            // The policy and agreement buttons open pages from the CC component
                            // named UserComponent and leave the dialog open.
                            startUserActivitys("User_Start_Privacy_Policy_Page");
                        }

                        @Override
                        public void onAssoClick(PrivacyPolicyDialog dialog, View v) {
                            startUserActivitys("User_Start_Service_Association_Page");
                        }

                        @Override
                        public void onCancelClick(PrivacyPolicyDialog dialog, View v) {
                            // Declining closes the splash without opening the main page.
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onOkClick(PrivacyPolicyDialog dialog, View v) {
                            dialog.dismiss();
                            BabySpUtils.getInstance(mActivity).setAgreePolicy(true);
                            requestPermission();
                        }
                    })
                    .canceledOnTouchOutside(false)
                    .show();
        }
    }

    private void requestPermission() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
        };
        // A non-empty result opens the main page without loading ads and finishes this page. An
        // empty result goes on to ad setup.
        PermissionUtils.requestPermissionsWithDefaultDialog(this, 1730, permissions, result -> {
            if (result != null && result.length > 0) {
                startMainAct(mActivity);
                finish();
                return;
            }
            initAd();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are handed to PermissionUtils, which started the request in requestPermission
        // with code 1730.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results also go to PermissionUtils, together with this activity.
        PermissionUtils.onActivityResult(this, requestCode, resultCode, data);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_splash_1;
    }

    private void startUserActivitys(String actionName) {
        CC.obtainBuilder("UserComponent")
                .setContext(mActivity)
                .setActionName(actionName)
                .build()
                .call();
    }

    private void initView() {
        // 广告容器
        mAdContainer = findViewById(R.id.ad_splash_container);
        // 跳转View
        mSkipView = findViewById(R.id.ad_skip_view);
        // 广告标识View
        mAdTagView = findViewById(R.id.ad_splash_ad_tag);


        ImageView logo = findViewById(R.id.iv_logo);
        final Drawable appIcon = OsUtils.getAppIcon(mActivity);
        if (appIcon != null) {
            logo.setImageDrawable(appIcon);
        }

        // The ad mark stays hidden until ADHelper's onADShow makes it visible.
        mAdTagView.setVisibility(View.GONE);
    }

    private void initAd() {
        // ADManager's timeout is set to 20 * 1000 = 20000 before setup starts.
        ADManager.getInstance().timeout(20 * 1000);
        ADHelper.getInstance().initADData(mActivity, new ADHelper.OnInitCallback() {
            @Override
            public void onSuccess(boolean isShowAD) {
                if (isShowAD) {
                    // The tag "splash" must equal the adtag of an adtype "2" entry for any splash
                    // parameter to be built. 5 is the fetchDelay that ADHelper compares ticks
                    // against.
                    ADHelper.getInstance().showSplashAD(mActivity, "splash", mAdContainer, mSkipView, 5, mAdTagView);
                } else {
                    startMainAct(mActivity);
                    finish();
                }
            }

            @Override
            public void onFailed() {
                startMainAct(mActivity);
                finish();
            }
        });
    }

    /**
     * Makes the same CC call as ADHelper's startMainAct, for the paths that leave before ADHelper
     * is used.
     */
    private void startMainAct(Activity activity) {
        CC.obtainBuilder("MainComponent")
                .setContext(activity)
                .setActionName("Main_Start_Main_Page")
                .build()
                .call();
    }
}

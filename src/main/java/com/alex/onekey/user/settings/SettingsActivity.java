/*
 * Shows the settings screen and sends each row tap to its action: opening the baby info or bind
 * pages, clearing the cache, checking for updates, logging in or out, and cancelling the account.
 * Rows that need a user first check LoginUtils; if no one is logged in they start login through
 * the CC call in startLogin, whose callback relabels the login button. Logging out and cancelling
 * the account both delete the stored user, post a new empty BabyUser on EventBus and set
 * isNeedNotifyMyFragment. onDestroy turns that flag into the one CC result sent back for the
 * callId this page was opened with.
 */
package com.alex.onekey.user.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.onekey.user.R;
import com.alex.onekey.user.user.BabyInfoActivity;
import com.alex.onekey.user.user.BindActivity;
import com.minolor.onekey.babybase.bmob.BabyUser;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.minolor.onekey.babybase.utils.LoginUtils;
import com.minolor.onekey.babybase.utils.Updater;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.AppUtils;
import com.pichs.common.base.utils.CacheUtils;
import com.pichs.common.base.utils.StatusBarUtils;
import com.pichs.common.base.utils.ToastUtils;
import com.pichs.common.widget.dialog.CustomDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置页面
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvFunc;
    private RelativeLayout mClearCache;
    private RelativeLayout mCheckUpdate;
    private RelativeLayout mDestroyAccount;
    private TextView mCacheSize;
    private RelativeLayout mBindCount;
    private TextView mLoginButton;
    /**
     * Id of the CC call that opened this page, taken from the "callId" intent extra; it is null
     * when the extra is absent, and onDestroy answers it either way.
     */
    private String callId;
    /**
     * Set true by logout or account cancel and reset to false by a later successful login, so the
     * last of these before closing decides which result onDestroy sends.
     */
    private boolean isNeedNotifyMyFragment = false;


    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_settings;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this, R.color.colorWhite);
        // Read here from the launching intent, before any view exists, so the id is ready however
        // the page is later closed.
        callId = getIntent().getStringExtra("callId");
    }

    @Override
    protected void onCreate() {
        initView();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvFunc = findViewById(R.id.tv_func);
        mTvTitle.setText(getString(R.string.settings));
        mTvFunc.setVisibility(View.GONE);
        mDestroyAccount = findViewById(R.id.destroy_account);
        mBindCount = findViewById(R.id.bind_count);
        mClearCache = findViewById(R.id.clear_cache);
        mCacheSize = findViewById(R.id.cache_size);
        mCheckUpdate = findViewById(R.id.check_update);
        mLoginButton = findViewById(R.id.login_button);
        RelativeLayout userInfo = findViewById(R.id.user_info);
        // The label reflects login state only at creation; after that, the logout dialog and the
        // startLogin callback change it without checking LoginUtils again.
        if (LoginUtils.isLoginSuccess(mActivity)) {
            mLoginButton.setText("退出登录");

        } else {
            mLoginButton.setText("登录");
        }
        userInfo.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mClearCache.setOnClickListener(this);
        mCheckUpdate.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mBindCount.setOnClickListener(this);
        mDestroyAccount.setOnClickListener(this);


        // Fills the size label once when the page opens; the clear_cache branch refreshes it.
        calculateCacheSize();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            //返回
            finish();
        }
        if (id == R.id.user_info) {
            //用户信息，要先登录才有用户可改
            if (LoginUtils.isLoginSuccess(mActivity)) {
                Intent intent = new Intent(mActivity, BabyInfoActivity.class);
                AppUtils.startActivity(mActivity, intent);
            } else {
                startLogin();
            }
        } else if (id == R.id.bind_count) {
            //绑定账号
            if (LoginUtils.isLoginSuccess(mActivity)) {
                AppUtils.startActivity(mActivity, BindActivity.class);
            } else {
                startLogin();
            }
        } else if (id == R.id.clear_cache) {
            //清除缓存
            CacheUtils.clearCache(mActivity);
            ToastUtils.toast(getApplicationContext(), "清理完成");
            // Recomputed after clearing so the label shows what remains instead of the old size.
            calculateCacheSize();
        } else if (id == R.id.check_update) {
            //检测更新
            final Updater updater = new Updater(mActivity);
            // Only two outcomes are handled: with no update a toast is shown, and a needed update
            // is started with its force flag. The version, market and url arguments are not used
            // here.
            updater.checkUpdate(new Updater.OnUpdateListener() {
                @Override
                public void onNeedNotUpdate() {
                    ToastUtils.toast(mActivity, "已是最新版本");
                }

                @Override
                public void onNeedUpdate(String version, boolean isForce, boolean toMarket, String marketPackageName, String url) {
                    updater.startUpdate(isForce);
                }
            });
        } else if (id == R.id.login_button) {
            //登录/退出登录
            if (LoginUtils.isLoginSuccess(mActivity)) {
                new CustomDialog.Builder(mActivity)
                        .setTitle("温馨提示")
                        .setMessage("是否退出登录？")
                        .setPositiveButton(getString(R.string.resource_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The page stays open after logout; the button offers login again,
                                // and a new, empty BabyUser is posted to EventBus subscribers.
                                BabySpUtils.getInstance(mActivity).deleteUserInfo();
                                mLoginButton.setText("登录");
                                isNeedNotifyMyFragment = true;

                                EventBus.getDefault().post(new BabyUser());
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getString(R.string.resource_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            } else {
                startLogin();
            }
        } else if (id == R.id.destroy_account) {
            // Unlike logout, confirming here dismisses the dialog and then finishes the page, so
            // onDestroy sends its success result at once.
            new CustomDialog.Builder(mActivity)
                    .setTitle("注销账户")
                    .setMessage("注销账户会清除个人信息，确定要注销账户吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            BabySpUtils.getInstance(mActivity).deleteUserInfo();
                            isNeedNotifyMyFragment = true;
                            EventBus.getDefault().post(new BabyUser());
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Asks the UserComponent for its login page asynchronously; the callback runs on the main
     * thread, so it can set mLoginButton directly. A success clears isNeedNotifyMyFragment, so an
     * earlier logout on this page then reports "nothing to do" when the page closes.
     */
    public void startLogin() {
        CC.obtainBuilder("UserComponent")
                .setContext(mActivity)
                .setActionName("User_Start_Login_Page")
                .build()
                .callAsyncCallbackOnMainThread(new IComponentCallback() {
                    @Override
                    public void onResult(CC cc, CCResult result) {
                        if (result.isSuccess()) {
                            ToastUtils.toast(mActivity, "登录成功");
                            mLoginButton.setText("退出登录");
                            isNeedNotifyMyFragment = false;
                        } else {

                            ToastUtils.toast(mActivity, "取消登录");
                        }
                    }
                });
    }


    /**
     * Any exception while reading the cache size is printed, and the label keeps its previous
     * text.
     */
    private void calculateCacheSize() {
        try {
            String totalCacheSize = CacheUtils.getTotalCacheSize(mActivity);
            mCacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every close sends exactly one result for callId: success only when the flag is set, that is
     * when the user was logged out here and is still logged out, otherwise the error "nothing to
     * do".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isNeedNotifyMyFragment) {
            CC.sendCCResult(callId, CCResult.success());
        } else {
            CC.sendCCResult(callId, CCResult.error("nothing to do"));
        }
    }
}

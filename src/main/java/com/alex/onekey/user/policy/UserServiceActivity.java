/*
 * Shows a settings-style page with two rows that open the service agreement or the privacy policy.
 * Each row starts UserWebViewActivity with an int "type" extra, 1 for the service agreement and 2
 * for privacy. The back icon closes the page, and the header's function button is hidden.
 */
package com.alex.onekey.user.policy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.onekey.user.R;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.AppUtils;
import com.pichs.common.base.utils.StatusBarUtils;

public class UserServiceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvFunc;
    private RelativeLayout mServiceL;
    private RelativeLayout mPrivacyL;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_user_service;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this, R.color.colorWhite);
    }

    @Override
    protected void onCreate() {
        initView();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvFunc = findViewById(R.id.tv_func);
        mServiceL = findViewById(R.id.service_l);
        mPrivacyL = findViewById(R.id.privacy_l);
        mTvTitle.setText("服务协议与隐私政策");
        mTvFunc.setVisibility(View.GONE);
        mIvBack.setOnClickListener(this);
        mServiceL.setOnClickListener(this);
        mPrivacyL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.service_l) {
            Bundle bundle = new Bundle();
            // The value 1 has to match UserWebViewActivity's mapping, where type 1 selects
            // user_service_asso.html and its title.
            bundle.putInt("type", 1);
            AppUtils.startActivity(mActivity, bundle, UserWebViewActivity.class);
        } else if (id == R.id.privacy_l) {
            Bundle bundle = new Bundle();
            // The value 2 selects privacy_asso.html and the privacy policy title in
            // UserWebViewActivity.
            bundle.putInt("type", 2);
            AppUtils.startActivity(mActivity, bundle, UserWebViewActivity.class);
        }
    }
}

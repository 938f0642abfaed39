/*
 * Shows the mobile number bound to the locally stored user, with the same white status bar and
 * title bar setup as the other user screens. The user comes from BabySpUtils, not from a network
 * query, so the screen shows whatever was last saved.
 */
package com.alex.onekey.user.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.onekey.user.R;
import com.minolor.onekey.babybase.bmob.BabyUser;
import com.minolor.onekey.babybase.utils.BabySpUtils;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.StatusBarUtils;

/**
 * 绑定账号：显示当前账号绑定的手机号
 */
public class BindActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_bind;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this, R.color.colorWhite);
    }

    @Override
    protected void onCreate() {
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvFunc = findViewById(R.id.tv_func);
        ivBack.setOnClickListener(v -> finish());
        tvTitle.setText("绑定账号");
        tvFunc.setVisibility(View.GONE);

        BabyUser user = BabySpUtils.getInstance(mActivity).getUserInfo();
        // A null user, a null mobile and an empty mobile all lead to the not-bound text, so the
        // label never shows "null".
        String mobile = user == null ? null : user.getMobile();
        ((TextView) findViewById(R.id.bind_mobile)).setText(TextUtils.isEmpty(mobile) ? "未绑定" : "已绑定手机号：" + mobile);
    }
}

/*
 * Shows an about screen with a white light-mode status bar, the shared title bar with its function
 * button hidden, and the app's icon, name and version read at runtime through OsUtils. The base
 * class takes the layout from getLayoutId, runs beforeOnCreate for status bar styling, then calls
 * onCreate to bind the views.
 */
package com.alex.onekey.user.about;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.onekey.user.R;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.OsUtils;
import com.pichs.common.base.utils.StatusBarUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_about_us;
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
        tvTitle.setText("关于我们");
        tvFunc.setVisibility(View.GONE);

        Drawable appIcon = OsUtils.getAppIcon(mActivity);
        // When no icon comes back, the image view keeps whatever its layout sets, so a null
        // drawable never replaces it.
        if (appIcon != null) {
            ((ImageView) findViewById(R.id.about_icon)).setImageDrawable(appIcon);
        }
        ((TextView) findViewById(R.id.about_app_name)).setText(OsUtils.getAppName(mActivity));
        ((TextView) findViewById(R.id.about_version)).setText("版本 " + OsUtils.getVersionName(mActivity));
    }
}

/*
 * Shows a bundled HTML policy document chosen by the int "type" extra: 1 for the service
 * agreement, 2 for the privacy policy. The extra is read in beforeOnCreate, so both the title set
 * in initView and the asset chosen in initWebView see it. The asset text has a fixed name replaced
 * by the app name and is loaded into the web view as inline HTML.
 */
package com.alex.onekey.user.policy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.onekey.user.R;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.AssetsUtil;
import com.pichs.common.base.utils.OsUtils;
import com.pichs.common.base.utils.StatusBarUtils;
import com.pichs.common.widget.webview.XWebView;

public class UserWebViewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvFunc;
    private XWebView mWebview;
    private int type = 0;
    private static final String user_service_asso = "user_service_asso.html";
    private static final String privacy_asso = "privacy_asso.html";

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_webview;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this, R.color.colorWhite);
        // A missing extra gives 0, which maps to an empty title and an empty asset name.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void onCreate() {
        initView();
        // Runs after initView, because it uses the web view that initView looks up.
        initWebView();
    }

    private void initWebView() {
        String data = AssetsUtil.getStringFromAssets(this, getPrivacyPolicy());
        // An empty or null read becomes "", so replaceAll below always has a string to work on.
        if (TextUtils.isEmpty(data)) {
            data = "";
        }
        // Every occurrence of the literal 胎教故事 in the HTML is replaced with the app name from
        // OsUtils.
        data = data.replaceAll("胎教故事", OsUtils.getAppName(mActivity));
        // 220 renders text at 220% of its normal size.
        mWebview.getSettings().setTextZoom(220);
        // With a null base URL, relative links in the asset HTML have no base to resolve against.
        mWebview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    /**
     * Maps type to an asset file name. Values 0, 3 or any other unknown value give "".
     */
    private String getPrivacyPolicy() {
        if (type == 0) {
            return "";
        } else if (type == 1) {
            return user_service_asso;
        } else if (type == 2) {
            return privacy_asso;
        }
        return "";
    }

    /**
     * Uses the same type mapping as getPrivacyPolicy, but returns string resources, so the title
     * and the content always belong to the same document.
     */
    private String getTitles() {
        if (type == 0) {
            return "";
        } else if (type == 1) {
            return getString(R.string.user_services_association);
        } else if (type == 2) {
            return getString(R.string.privacy_policies);
        }
        return "";
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvFunc = findViewById(R.id.tv_func);
        mWebview = findViewById(R.id.id_webview);
        mIvBack.setOnClickListener(this);
        mTvFunc.setVisibility(View.GONE);
        mTvTitle.setText(getTitles());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }
}

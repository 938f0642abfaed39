/*
 * Shows a web page in an XWebView under a title bar, using intent extras. beforeOnCreate sets a
 * light status bar and stores the extras, and onCreate then binds the views. When type is 0, it
 * loads content as a URL and shows title. A circular progress bar tracks page loading, and a
 * WebViewJsInterface is exposed to page scripts. The back button steps through web history before
 * leaving, and the close button finishes at once.
 */
package com.alex.onekey.main.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alex.onekey.main.R;
import com.pichs.common.base.base.BaseActivity;
import com.pichs.common.base.utils.StatusBarUtils;
import com.pichs.common.widget.webview.XWebChromeClient;
import com.pichs.common.widget.webview.XWebView;
import com.pichs.common.widget.webview.XWebViewClient;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mIvClose;
    private TextView mTitleTv;
    private QMUIProgressBar mProgressBar;

    private XWebView mWebView;

    private String title;
    private String image;
    private String content;
    private int type = 0; // 0: content is loaded as a URL

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_web_view;
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this, R.color.colorWhite);

        // If an extra is absent, the field stays null, and type keeps 0.
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            image = intent.getStringExtra("image");
            content = intent.getStringExtra("content");
            type = intent.getIntExtra("type", 0);
        }
    }

    @Override
    protected void onCreate() {
        // initView must run first because initData uses mWebView and mTitleTv, which stay null
        // until they are found.
        initView();
        initData();
    }

    private void initData() {
        // Any other type leaves the page unloaded and the title unset.
        if (type == 0) {
            mWebView.loadUrl(content);
            mTitleTv.setText(title);
        }
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvClose = findViewById(R.id.iv_close);
        mTitleTv = findViewById(R.id.tv_title);
        mProgressBar = findViewById(R.id.progress_bar);
        mWebView = findViewById(R.id.web_view);
        mIvBack.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mProgressBar.setProgressColor(ContextCompat.getColor(mActivity, R.color.story_green_color));
        mProgressBar.setBackgroundColor(Color.TRANSPARENT);
        // A maximum of 100 matches the 0 to 100 range that WebView passes to onProgressChanged.
        mProgressBar.setMaxValue(100);
        mProgressBar.setType(QMUIProgressBar.TYPE_CIRCLE);

        mWebView.setXWebChromeClient(new XWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
            }
        });
        mWebView.setXWebViewClient(new XWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page shows the bar again and resets it to 0; onPageFinished fills it
                // and hides it.
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setProgress(100);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // Page scripts reach the bridge as window.android.
        mWebView.addJavascriptInterface(new WebViewJsInterface(), "android");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Back goes through onBackPressed, so it first steps back in web history.
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.iv_close) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the WebView has no earlier page left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

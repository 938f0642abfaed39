// Stand-in for the pichs library's XWebView: a WebView with JavaScript on and X-named client setters.
package com.pichs.common.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class XWebView extends WebView {

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setXWebChromeClient(XWebChromeClient client) {
        setWebChromeClient(client);
    }

    public void setXWebViewClient(XWebViewClient client) {
        setWebViewClient(client);
    }
}

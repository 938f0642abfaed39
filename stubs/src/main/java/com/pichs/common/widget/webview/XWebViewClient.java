// Stand-in for the pichs library's XWebViewClient: the WebViewClient that XWebView takes (pages open inside the view).
package com.pichs.common.widget.webview;

import android.webkit.WebViewClient;

public class XWebViewClient extends WebViewClient {
}

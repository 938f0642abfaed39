// Stand-in for the pichs library's XWebChromeClient: the WebChromeClient that XWebView takes.
package com.pichs.common.widget.webview;

import android.webkit.WebChromeClient;

public class XWebChromeClient extends WebChromeClient {
}

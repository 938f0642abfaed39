/*
 * Receives JSON messages from page scripts through callNativeFunction and routes them by
 * functionType to doMethod, passing the content string along.
 */
package com.alex.onekey.main.web;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewJsInterface {

    @JavascriptInterface
    public void callNativeFunction(String params) {
        try {
            // params must be a JSON object with functionType and content fields; malformed text or
            // a missing field throws JSONException, which is printed, and the message is dropped.
            JSONObject jsonObject = new JSONObject(params);
            doMethod(jsonObject.getString("functionType"),
                    jsonObject.getString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doMethod(String functionType, String content) {
        // Matching is exact and case-sensitive, and a functionType that matches none of these
        // names does nothing.
        if (functionType.equals("pay")) {
            // 支付
        } else if (functionType.equals("login")) {
            // 登录
        } else if (functionType.equals("dialog")) {
            // 弹出提示框

        } else if (functionType.equals("story")) {
            // 故事详情跳转
        } else if (functionType.equals("share")) {

            // 分享
            share(content);
        }
    }

    private void share(String content) {
    }

}

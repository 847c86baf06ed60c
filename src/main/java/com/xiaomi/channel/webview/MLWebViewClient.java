/*
 * Static helpers that append fixed query parameters to a URL string; neither one uses the
 * WebViewClient callbacks the class inherits.
 */
package com.xiaomi.channel.webview;

import android.webkit.WebViewClient;

public class MLWebViewClient extends WebViewClient {
    private static final String VERSION_CODE_PARAMETER_NAME = "vc";
    private static final int WEBVIEW_VERSION_CODE = 2;
    public static String appendVersionCodeParameter(String url) {
        int hash = url.indexOf('#');
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String base = hash >= 0 ? url.substring(0, hash) : url;
        if (base.indexOf("?") > 0) {
            return base + "&" + VERSION_CODE_PARAMETER_NAME + "=" + WEBVIEW_VERSION_CODE + fragment;
        } else {
            return base + "?" + VERSION_CODE_PARAMETER_NAME + "=" + WEBVIEW_VERSION_CODE + fragment;
        }
    }

    /**
     * 标示米聊/米虫包的url参数
     */
    private static final String MILIAO_FROM = "miliao_from";
    /**
     * 标示米聊 - android版url参数，取值
     */
    private static final String MILIAO_FROM_VALUE = "and";

    public static String appendMiliaoFromParameter(String url) {
        if (url.indexOf("?") > 0) {
            return url + "&" + MILIAO_FROM + "=" + MILIAO_FROM_VALUE;
        } else {
            return url + "?" + MILIAO_FROM + "=" + MILIAO_FROM_VALUE;
        }
    }
}

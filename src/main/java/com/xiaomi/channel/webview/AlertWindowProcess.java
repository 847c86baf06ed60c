package com.xiaomi.channel.webview;

import android.webkit.WebView;

/**
 * Processor of the pages allowed to open alert windows: the windows themselves are allowed by
 * WebViewPermission.settingWebView; no url is handled here, so the page loads it itself.
 */
public class AlertWindowProcess implements IWebViewProcessor {

    @Override
    public boolean processUrl(WebView webView, String url) {
        return false;
    }
}

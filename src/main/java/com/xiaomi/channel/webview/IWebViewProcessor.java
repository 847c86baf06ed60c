package com.xiaomi.channel.webview;

import android.webkit.WebView;

/**
 * One handler of the urls a web page loads (MLConfigableWebViewClient asks each of its processors in
 * turn; the load counts as handled only when every processor handled it).
 */
public interface IWebViewProcessor {

    /**
     * @return whether this processor handled url
     */
    boolean processUrl(WebView webView, String url);
}

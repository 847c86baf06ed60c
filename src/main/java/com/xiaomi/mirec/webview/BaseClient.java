/*
 * Page event hooks with empty defaults, which WebViewEx forwards web view events to. Subclasses
 * override only what they need; returning false from shouldOverrideUrlLoading leaves the URL to
 * the web view.
 */
package com.xiaomi.mirec.webview;

import android.webkit.WebView;

public class BaseClient {

    public void onProgressChanged(int newProgress) {

    }

    public void onPageStarted(String url) {

    }

    public void onPageFinished(String url) {

    }

    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    public void onReceivedTitle(String title) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}

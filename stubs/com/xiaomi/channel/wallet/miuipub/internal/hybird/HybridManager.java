// Stand-in for the hybrid (web page feature) framework that the web page screens host; the framework
// is not available. It keeps the page's lifecycle state so the screens run; no page features are served.
package com.xiaomi.channel.wallet.miuipub.internal.hybird;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

public class HybridManager {
    private Activity mActivity;
    private WebView mWebView;
    private boolean mResumed;

    public HybridManager(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public void onStart() {
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public void onStop() {
        mResumed = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        mResumed = false;
        mActivity = null;
        mWebView = null;
    }
}

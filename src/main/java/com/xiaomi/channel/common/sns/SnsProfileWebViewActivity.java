/*
 * Shows the page from the "url" extra in a WebView created in code, titled with the "screenName"
 * extra or a default title. The view sits in a container that stays hidden until
 * ProfileWebViewClient reports a finished page, while that client and ProfileChromeClient drive
 * the progress bar. Links open in the same view, Back steps through its history before leaving the
 * screen, and onDestroy detaches and destroys the view.
 */
package com.xiaomi.channel.common.sns;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.utils.StatisticUtils;

public class SnsProfileWebViewActivity extends Activity {

    WebView webView;
    FrameLayout webContainer;
    ProgressBar progressBar;

    /**
     * Replaces the WebView's own user agent with a fixed desktop browser string, turns on script,
     * app cache and database storage, and allows zooming over a wide viewport.
     */
    final void configureWebView(WebView webView) {
        webView.requestFocus();

        WebSettings webSettings = webView.getSettings();
        String mozilla = "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-US) AppleWebKit/534.3 (KHTML, like Gecko) Chrome/6.0.464.0 Safari/534.3";
        webSettings.setUserAgentString(mozilla);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true); // 实现让WebView自动全屏
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.sns_profile_web_view);

        StatisticUtils.recordAction(this, 2378);

        webView = new WebView(this);
        webContainer = (FrameLayout)findViewById(ResIds.web_container);
        // Hidden so nothing shows before ProfileWebViewClient.onPageFinished makes it visible.
        webContainer.setVisibility(View.GONE);
        // Both clients are set before loadUrl so the first load's progress and finish events reach
        // them.
        webView.setWebChromeClient(new ProfileChromeClient(this));
        webView.setWebViewClient(new ProfileWebViewClient(this));

        configureWebView(webView);

        webContainer.addView(webView);

        progressBar = (ProgressBar)findViewById(ResIds.loading_progress);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("screenName");
        TitleBarCommon titleBar = (TitleBarCommon)findViewById(ResIds.title_bar);
        // An empty or missing screenName falls back to the default title.
        if (TextUtils.isEmpty(title)) {
            titleBar.setBuddyNameResource(StringIds.sns_default_title);
        } else {
            titleBar.setBuddyName(title);
        }

        webView.loadUrl(url);
        webView.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its container before destroy, since a WebView should be
        // detached before it is destroyed.
        if (webView != null) {
            webContainer.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is history; otherwise the normal key handling
        // closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /** Shows the page's loading progress in the progress bar. */
    static class ProfileChromeClient extends android.webkit.WebChromeClient {
        private final SnsProfileWebViewActivity activity;

        ProfileChromeClient(SnsProfileWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (activity.progressBar != null) {
                // newProgress runs from 0 to 100, the bar's range here.
                activity.progressBar.setProgress(newProgress);
            }
        }
    }

    /** Keeps links in this view; the page is shown, and the progress bar hidden, once it has loaded. */
    static class ProfileWebViewClient extends android.webkit.WebViewClient {
        private final SnsProfileWebViewActivity activity;

        ProfileWebViewClient(SnsProfileWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in this view and returning true keeps navigation inside the screen.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
            // Set on every finished page; once shown, the container stays visible.
            activity.webContainer.setVisibility(View.VISIBLE);
        }
    }
}

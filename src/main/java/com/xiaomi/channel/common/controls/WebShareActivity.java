/*
 * Shows a page in a WebView, loaded one of three ways chosen by intent extras: a GET of
 * EXTRA_SHARE_URL, a POST of EXTRA_POST_PARAMS to that URL, or raw HTML from EXTRA_DATA. Link taps
 * load in the same WebView, the progress bar shows while each page loads, and downloads go out as
 * an ACTION_VIEW intent.
 */
package com.xiaomi.channel.common.controls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;

/**
 * 展示分享网页的界面：按 URL 加载（GET 或 POST）或直接加载 HTML 数据
 */
public class WebShareActivity extends Activity {
    public static final String MIME_TYPE_HTML = "text/html";

    public static final String EXTRA_SHARE_URL = "share_url";

    public static final String EXTRA_TYPE = "key_type";

    public static final String EXTRA_POST_PARAMS = "key_post_params";

    /**
     * Boolean extra; when it is absent the activity runs in URL mode.
     */
    public static final String EXTRA_IS_URL = "key_is_url";

    public static final String EXTRA_DATA = "key_data";
    
    /**
     * TYPE_LOAD_URL and TYPE_POST_URL are the values read from EXTRA_TYPE.
     */
    public static final int TYPE_LOAD_URL = 1;

    public static final int TYPE_POST_URL = 2;
    
    private WebView webView;

    private String shareUrl;

    ProgressBar progressBar;

    private int loadType;

    private String postParams;

    private boolean isUrlMode = true;
    
    private String data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.web_share_activity);
        
        progressBar = (ProgressBar) this.findViewById(ResIds.share_progress);
        // Hidden until ShareWebViewClient.onPageStarted shows it.
        progressBar.setVisibility(View.INVISIBLE);

        webView = ((WebView) findViewById(ResIds.share_web_view));
        // JavaScript is on, and the wide viewport with overview mode fits the page to the screen
        // width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new ShareWebViewClient(this));
        webView.setDownloadListener(new ShareDownloadListener(this));
        Intent intent = this.getIntent();
        isUrlMode = intent.getBooleanExtra(EXTRA_IS_URL, true);
        if (isUrlMode) {
            shareUrl = intent.getStringExtra(EXTRA_SHARE_URL);
            // An absent type means GET; any value other than TYPE_LOAD_URL takes the POST branch.
            loadType = intent.getIntExtra(EXTRA_TYPE, TYPE_LOAD_URL);
            if (loadType == TYPE_LOAD_URL) {
                webView.loadUrl(shareUrl);
            } else {
                postParams = intent.getStringExtra(EXTRA_POST_PARAMS);
                // In POST mode the params extra must be present, since a null value throws
                // NullPointerException here; getBytes encodes with the platform's default charset.
                webView.postUrl(shareUrl, postParams.getBytes());
            }
        } else {
            data = intent.getStringExtra(EXTRA_DATA);
            // With a null base URL and history URL, the extra is rendered as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, data,MIME_TYPE_HTML, "utf-8",null);
        }
    }

    /** Keeps the share page's links in this view and shows the progress bar while a page loads. */
    static class ShareWebViewClient extends android.webkit.WebViewClient {
        private final WebShareActivity activity;

        ShareWebViewClient(WebShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this WebView, and returning true tells WebView the app
            // handled it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown for each page start and hidden again in onPageFinished.
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /** A file link on the share page is handed to the system (browser or download handler). */
    static class ShareDownloadListener implements android.webkit.DownloadListener {
        private final Activity activity;

        ShareDownloadListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
            // When no activity can view the URL, the ActivityNotFoundException is swallowed and
            // the download request simply has no effect.
            try {
                activity.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                // nothing on this device opens the link
            }
        }
    }
}

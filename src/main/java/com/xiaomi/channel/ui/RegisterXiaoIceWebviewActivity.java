/*
 * Shows the web page named by EXTRA_URL and watches its navigations for a finishing URL. The
 * "time" query parameter of the starting URL is kept. A later navigation whose URL contains both
 * "finish" and that time value is intercepted: its nickname and icon parameters go to
 * SubscribeManager.getXiaoIceInfo in the background, and a preference is set to 3 when that
 * returns true. Any other URL gets the default WebView handling.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.webservice.SubscribeManager;

import java.net.URLDecoder;

public class RegisterXiaoIceWebviewActivity extends BaseActivity {
    private XMTitleBar2 mTitleBar;

    private WebView mWebView;

    private String mUrl;

    private String mTime;

    public static final String EXTRA_URL = "extra_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_xiaoice_webview_activity);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mWebView = (WebView) findViewById(R.id.web_view);
        mTitleBar.setTitle(getString(R.string.xiaoice_dialog_title));
        mTitleBar.setSubTitleVisibility(View.GONE);
        mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard that web form fields may have opened, before leaving.
                imm.hideSoftInputFromWindow(mWebView.getWindowToken(), 0);
                finish();
            }
        });

        mUrl = getIntent().getStringExtra(EXTRA_URL);

        Uri uri = Uri.parse(mUrl);
        // Kept so that only a finish URL carrying the same time value ends the flow.
        mTime = uri.getQueryParameter("time");
        WebSettings s = mWebView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(false);
        s.setPluginState(WebSettings.PluginState.ON);

        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String icon = uri.getQueryParameter("icon");
                final String nickname = uri.getQueryParameter("nickname");
                final String s;
                if (!TextUtils.isEmpty(icon)) {
                    // A non-empty icon is URL-decoded once more. A null or empty value passes
                    // through unchanged.
                    s = URLDecoder.decode(icon);
                } else {
                    s = icon;
                }
                // Both substrings must appear. Otherwise the WebView loads the URL itself.
                if (!url.contains("finish") || !url.contains(mTime)) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    AsyncTaskUtils.exe(2, new AsyncTask<String, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(String... params) {
                            boolean result = SubscribeManager.getXiaoIceInfo(mContext, nickname, s);
                            if (result) {
                                MLPreferenceUtils.setSettingInt(mContext, "pref_key_xiao_ice_switch_status", 3);
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            // Finishes whether or not the call returned true; only the preference
                            // write depends on the result.
                            finish();
                        }
                    }, new String[] {});
                    // Returning true stops the WebView from loading the finish URL.
                    return true;
                }

            }
        });

        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loads an empty page before destroy so the current page stops showing.
        mWebView.loadData("", "text/html", "utf-8");
        mWebView.destroy();
    }
}

/*
 * Opens the server's password recovery page in an embedded WebView and closes itself when the page
 * navigates to a URL that carries a callback parameter. Cookies are cleared before the page loads.
 * The back key steps back through the page history before it leaves the activity.
 */
package com.xiaomi.channel.setting.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.ui.activity.BaseActivity;

public class RetrievePasswordActivity extends BaseActivity {
    private static final String TAG = "RetrievePasswordActivity";
    private WebView mWebView;
    private CookieManager mCookieMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_webview);
        mWebView = (WebView) findViewById(R.id.webview);

        // CookieSyncManager must exist before CookieManager is used on older Android versions. All
        // stored cookies are then removed, so the recovery page starts without an earlier session.
        CookieSyncManager.createInstance(getApplicationContext());
        mCookieMgr = CookieManager.getInstance();
        mCookieMgr.removeAllCookie();
        mCookieMgr.setAcceptCookie(true);

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);

        mWebView.setWebViewClient(
            new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A navigation whose URL has a non-empty callback query parameter, such as a
                    // link ending in ?callback=done, finishes the activity and consumes the load.
                    // Other URLs load normally.
                    Uri uri = Uri.parse(url);
                    try {
                        uri.getQueryParameter("addressType");
                        uri.getQueryParameter("type");
                        String callback = uri.getQueryParameter("callback");
                        if (!TextUtils.isEmpty(callback)) {
                            finish();
                            return true;
                        }
                    } catch (Exception e) {
                        // getQueryParameter throws for non-hierarchical URIs such as mailto links.
                        // The error is logged and the URL falls through to normal loading.
                        MyLog.e(TAG, e);
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        );

        mWebView.loadUrl(XMConstants.PASSWORD_RECOVERY_URL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // While the WebView has history, Back returns to the previous page; only when there is
        // none does the key reach the activity's default handling.
        if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack();
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }

        return consume;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources when the activity is destroyed, and clears the field so
        // the destroyed view is not reached through it.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}

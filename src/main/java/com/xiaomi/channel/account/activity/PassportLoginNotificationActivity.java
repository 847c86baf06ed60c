package com.xiaomi.channel.account.activity;

import android.app.Activity;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 登录前需要用户先查看的通行证通知页（extra "notification_url"）。通知页跳转到带 callback 参数的地址时
 * 表示用户已确认，结果为 RESULT_OK；关闭时把结果以 PassportNotificationResultEvent 发出
 */
public class PassportLoginNotificationActivity extends Activity {
    private static final String TAG = "PassportLoginNotificationActivity";
    private WebView mWebView;
    private int mResultCode = RESULT_CANCELED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_webview);
        mWebView = (WebView) findViewById(R.id.webview);

        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieMgr = CookieManager.getInstance();
        cookieMgr.setAcceptCookie(true);

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    String callback = Uri.parse(url).getQueryParameter("callback");
                    if (!TextUtils.isEmpty(callback)) {
                        mResultCode = RESULT_OK;
                        setResult(RESULT_OK);
                        finish();
                        return true;
                    }
                } catch (Exception e) {
                    MyLog.e(TAG, e);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        String notificationUrl = getIntent().getStringExtra("notification_url");
        if (TextUtils.isEmpty(notificationUrl)) {
            finish();
            return;
        }
        mWebView.loadUrl(notificationUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mWebView != null && mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        EventBus.getDefault().post(new PassportNotificationResultEvent(mResultCode));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    public static class PassportNotificationResultEvent {
        private int mResultCode;

        public PassportNotificationResultEvent(int resultCode) {
            mResultCode = resultCode;
        }

        public int getResultCode() {
            return mResultCode;
        }
    }
}

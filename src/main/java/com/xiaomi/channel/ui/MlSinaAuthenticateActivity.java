package com.xiaomi.channel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.base.config.AppConfig;
import com.xiaomi.channel.common.CommonApplication;
import com.base.global.AppContext;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.Map;

public class MlSinaAuthenticateActivity extends Activity {
    public static final String EXTRA_BIND_TYPE = "extra_bind_type";
    protected WebView webView;
    public static final int appId = CommonApplication.getAppId();
    protected String authUrl = AppConfig.isPreview ? "http://preview.api.example/sts"
            : "http://api.example/sts";
    protected Map<String, String> params;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ml_sina_layout);
        webView = (WebView) findViewById(R.id.sina_webview);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        String code = CommonUtils.isMobileNetwork(AppContext.getContext()) ? "20006F"
                : "20006G";

        MiliaoStatistic.recordEventClick(code);
        webView.setWebViewClient(new SinaWebViewClient(this));
        new SinaCookieTask(this).execute();
    }
}

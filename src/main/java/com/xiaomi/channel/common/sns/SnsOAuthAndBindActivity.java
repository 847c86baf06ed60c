package com.xiaomi.channel.common.sns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.utils.CommonUtils;

import org.scribe.builder.api.Api;
import org.scribe.builder.api.SinaWeiboApi20;

/**
 * Opens a WebView login for the network named by EXTRA_BIND_TYPE and starts the matching bind
 * task.
 */
public class SnsOAuthAndBindActivity extends Activity {

    public static final String EXTRA_BIND_TYPE = "extra_bind_type";

    protected WebView webView;
    protected ProgressBar progressBar;
    protected String bindType = "";

    protected Class<? extends Api> apiClass = null;
    protected String apiKey = "";
    protected String apiSecret = "";
    protected String callbackUrl = "";

    protected TitleBarCommon titleBar = null;

    /**
     * Only SINA_WEIBO and SINA_WEIBO_MIBA, compared ignoring case, set the key and secret. Any
     * other type leaves both empty and the assertion below fails, including "RE".
     */
    protected void configureApi() {
        // 这里假设就是微博
        bindType = getIntent().getStringExtra(EXTRA_BIND_TYPE);
        if ("SINA_WEIBO".equalsIgnoreCase(bindType)
                || "SINA_WEIBO_MIBA".equalsIgnoreCase(bindType)) {
            apiClass = SinaWeiboApi20.class;
            apiKey = CommonApplication.getSinaOpenKey();
            apiSecret = CommonApplication.getSinaOpenSecret();
            callbackUrl = "http://callback.example";
            // titleBar is read here, so onCreate must look it up before calling configureApi.
            titleBar.setBuddyNameResource(StringIds.sns_default_title);
        }

        CommonUtils.assertTrue(!TextUtils.isEmpty(apiKey)
                && !TextUtils.isEmpty(apiSecret));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.sns_oauth_and_bind);

        titleBar = (TitleBarCommon)findViewById(ResIds.title_bar);
        progressBar = (ProgressBar)findViewById(ResIds.oauth_progress);

        configureApi();

        webView = (WebView)findViewById(ResIds.web_view);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);

        // Cookies are cleared so that the login page does not reuse an earlier session.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();

        progressBar.setVisibility(ProgressBar.VISIBLE);
        if ("SINA_WEIBO".equalsIgnoreCase(bindType)
                || "SINA_WEIBO_MIBA".equalsIgnoreCase(bindType)) {
            new OAuthBindTask(this)
                    .execute();
        } else if ("RE".equalsIgnoreCase(bindType)) {
            new SinaBindTask(this).execute();
        }
    }
}

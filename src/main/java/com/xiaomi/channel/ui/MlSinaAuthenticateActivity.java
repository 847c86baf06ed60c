/*
 * Shows a web page for linking a Sina account. onCreate clears the WebView's cookies, records a
 * statistics event chosen by network type and starts SinaCookieTask. That task sets the account's
 * cookies for the auth URL and then loads the URL with uuid, appid and bindType as query
 * parameters. SinaWebViewClient keeps navigation inside the WebView and closes the screen once the
 * page returns to the auth URL with a status. A child screen that ends with RESULT_OK also closes
 * this one with RESULT_OK.
 */
package com.xiaomi.channel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.util.config.AppConfig;
import com.xiaomi.channel.common.CommonApplication;
import com.base.global.AppContext;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.HashMap;
import java.util.Map;

public class MlSinaAuthenticateActivity extends Activity {
    public static final String EXTRA_BIND_TYPE = "extra_bind_type";
    protected WebView webView;
    public static final int appId = CommonApplication.getAppId();
    /**
     * Chosen by AppConfig.isPreview; SinaWebViewClient compares redirects against this same
     * prefix.
     */
    protected String authUrl = AppConfig.isPreview ? "http://preview.api.example/sts"
            : "http://api.example/sts";
    /**
     * Filled by SinaCookieTask on its background thread before being turned into the query.
     */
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
        // Cookies are cleared here, before SinaCookieTask sets userId and serviceToken for
        // authUrl.
        CookieManager.getInstance().removeAllCookie();
        String code = CommonUtils.isMobileNetwork(AppContext.getContext()) ? "20006F"
                : "20006G";

        MiliaoStatistic.recordEventClick(code);
        webView.setWebViewClient(new SinaWebViewClient(this));
        new SinaCookieTask(this).execute();
    }

    /**
     * Puts the signed-in account's userId and serviceToken into the WebView's cookies for the
     * auth page, then opens it with the app id and the Sina bind type (the params map).
     */
    static class SinaCookieTask extends AsyncTask<Void, Void, String> {
        private final MlSinaAuthenticateActivity activity;

        SinaCookieTask(MlSinaAuthenticateActivity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(Void... params) {
            MLAccount account = MLAccount.getInstance();
            activity.params = new HashMap<String, String>();
            activity.params.put("uuid", account.getUUID());
            activity.params.put("appid", String.valueOf(appId));
            activity.params.put("bindType", CommonApplication.getSinaBindType());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(activity.authUrl, "userId=" + account.getUUID());
            cookieManager.setCookie(activity.authUrl, "serviceToken=" + account.getServiceToken());
            CookieSyncManager.getInstance().sync();
            Uri.Builder builder = Uri.parse(activity.authUrl).buildUpon();
            // HashMap order is not fixed, so the order of the three query parameters can vary.
            for (Map.Entry<String, String> entry : activity.params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.build().toString();
        }

        @Override
        protected void onPostExecute(String url) {
            // A screen that is already closing does not load the page.
            if (!activity.isFinishing()) {
                activity.webView.loadUrl(url);
            }
        }
    }

    /**
     * Keeps the pages in the WebView; when the auth page redirects back to authUrl with a
     * "status", the screen closes, with RESULT_OK for "ok" and RESULT_CANCELED otherwise.
     */
    static class SinaWebViewClient extends WebViewClient {
        private final MlSinaAuthenticateActivity activity;

        SinaWebViewClient(MlSinaAuthenticateActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Example: authUrl followed by "?status=ok" closes with RESULT_OK, any other status
            // value closes with RESULT_CANCELED, and an authUrl page without a status loads
            // normally.
            if (url != null && url.startsWith(activity.authUrl)) {
                String status = Uri.parse(url).getQueryParameter("status");
                if (status != null) {
                    activity.setResult("ok".equalsIgnoreCase(status) ? RESULT_OK : RESULT_CANCELED);
                    activity.finish();
                    return true;
                }
            }
            // Every other URL is loaded in this same WebView, and returning true stops the system
            // from also handling it.
            view.loadUrl(url);
            return true;
        }
    }
}

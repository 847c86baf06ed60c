/*
 * Runs a web-based binding flow for the bind type passed in EXTRA_BIND_TYPE, and closes at once if
 * no type is given. onCreate clears all cookies and sets up the WebView with JavaScript and
 * MlSnsAuthWebViewClient. MlSnsAuthTask then sets the account cookies and builds the auth URL in
 * the background, and loads that URL on the main thread. The client ends the screen once a page
 * returns to authUrl with a "status". A RESULT_OK from any activity started from here also
 * finishes this screen with RESULT_OK.
 */
package com.xiaomi.channel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.util.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class MlSnsAuthenticateActivity extends Activity {

    public static final String EXTRA_BIND_TYPE = "extra_bind_type";

    /**
     * Read once, when the class is initialised.
     */
    public final static int APP_VALUE = CommonApplication.getAppValue();

    protected String authUrl = null;
    protected Map<String, String> params;
    protected String bindType = null;
    protected WebView webView;
    private TitleBarCommon titleBar = null;

    public MlSnsAuthenticateActivity() {
        // AppConfig.isPreview picks the preview host; otherwise the production host is used.
        if (AppConfig.isPreview) {
            authUrl = "https://api-preview.messenger.example/authsts";
        } else {
            authUrl = "https://api.messenger.example/authsts";
        }
        bindType = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ml_sns_authenticate);

        bindType = getIntent().getStringExtra(EXTRA_BIND_TYPE);
        // A missing or empty bind type ends the screen without starting the task.
        if (TextUtils.isEmpty(bindType)) {
            finish();
        } else {
            titleBar = (TitleBarCommon) findViewById(R.id.title_bar);
            titleBar.setTitle(getString(R.string.ml_sns_service_bind));

            webView = (WebView) findViewById(R.id.web_view);
            webView.requestFocus();

            WebSettings webSetting = webView.getSettings();
            webSetting.setJavaScriptEnabled(true);
            CookieSyncManager.createInstance(this);
            // Old cookies are cleared here, before the task sets the account's cookies.
            CookieManager.getInstance().removeAllCookie();

            webView.setWebViewClient(new MlSnsAuthWebViewClient(this));
            (new MlSnsAuthTask(this)).execute(new Void[0]);
        }
    }

    /**
     * Puts the signed-in account's userId and serviceToken into the WebView's cookies for the
     * auth page, then opens it with the app value and the bind type (the params map).
     */
    static class MlSnsAuthTask extends AsyncTask<Void, Void, String> {
        private final MlSnsAuthenticateActivity activity;

        MlSnsAuthTask(MlSnsAuthenticateActivity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(Void... params) {
            MLAccount account = MLAccount.getInstance();
            // The params map is rebuilt on each run. Because it is a HashMap, the order of uuid,
            // app and bindType in the query string is not fixed.
            activity.params = new HashMap<String, String>();
            activity.params.put("uuid", account.getUUID());
            activity.params.put("app", String.valueOf(APP_VALUE));
            activity.params.put("bindType", activity.bindType);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Each setCookie call adds one cookie for authUrl, so the page receives both userId
            // and serviceToken.
            cookieManager.setCookie(activity.authUrl, "userId=" + account.getUUID());
            cookieManager.setCookie(activity.authUrl, "serviceToken=" + account.getServiceToken());
            // This sync asks the cookie store to write the new cookies through before the URL is
            // loaded.
            CookieSyncManager.getInstance().sync();
            Uri.Builder builder = Uri.parse(activity.authUrl).buildUpon();
            for (Map.Entry<String, String> entry : activity.params.entrySet()) {
                // The parameters are appended to authUrl, giving a URL of the form
                // authsts?uuid=…&app=…&bindType=…
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.build().toString();
        }

        @Override
        protected void onPostExecute(String url) {
            // No page is loaded once the activity is finishing, for example after an early result.
            if (!activity.isFinishing()) {
                activity.webView.loadUrl(url);
            }
        }
    }

    /**
     * Keeps the pages in the WebView; when the auth page redirects back to authUrl with a
     * "status", the screen closes, with RESULT_OK for "ok" and RESULT_CANCELED otherwise.
     */
    static class MlSnsAuthWebViewClient extends WebViewClient {
        private final MlSnsAuthenticateActivity activity;

        MlSnsAuthWebViewClient(MlSnsAuthenticateActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A prefix match on authUrl: a URL ending in "?status=ok" gives RESULT_OK,
            // "status=fail" gives RESULT_CANCELED, and authUrl with no status just loads.
            if (url != null && url.startsWith(activity.authUrl)) {
                String status = Uri.parse(url).getQueryParameter("status");
                if (status != null) {
                    activity.setResult("ok".equalsIgnoreCase(status) ? RESULT_OK : RESULT_CANCELED);
                    activity.finish();
                    return true;
                }
            }
            // Every other URL loads inside this WebView rather than in another app.
            view.loadUrl(url);
            return true;
        }
    }
}

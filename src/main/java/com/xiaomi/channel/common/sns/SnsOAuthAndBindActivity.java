/*
 * Binds a third-party account of the type named by EXTRA_BIND_TYPE to the signed-in account and
 * closes with a result. onCreate finds the views, configureApi fills the API settings, and all
 * cookies are removed so the sign-in page starts without an earlier session. The two Weibo types
 * run OAuthBindTask, which shows the authorization page and hands the returned code to
 * AccessTokenTask; "RE" runs SinaBindTask, which reads an account already stored on the device.
 * Both paths end in bindToken, or finish with RESULT_CANCELED when no code or token is obtained;
 * any other type starts no task.
 */
package com.xiaomi.channel.common.sns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.base.log.MyLog;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.sns.SinaAccount;

import org.scribe.builder.api.Api;
import org.scribe.builder.api.SinaWeiboApi20;
import org.scribe.builder.ServiceBuilder;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

public class SnsOAuthAndBindActivity extends Activity {

    /**
     * Intent extra key for the type to bind, compared ignoring case against "SINA_WEIBO",
     * "SINA_WEIBO_MIBA" and "RE".
     */
    public static final String EXTRA_BIND_TYPE = "extra_bind_type";

    protected WebView webView;
    protected ProgressBar progressBar;
    /**
     * Replaced by the intent extra in configureApi; if the extra is absent it becomes null, and
     * equalsIgnoreCase with a null argument is false, so it matches no type.
     */
    protected String bindType = "";

    protected Class<? extends Api> apiClass = null;
    protected String apiKey = "";
    protected String apiSecret = "";
    protected String callbackUrl = "";

    protected TitleBarCommon titleBar = null;

    /**
     * Only SINA_WEIBO and SINA_WEIBO_MIBA, compared ignoring case, set the key and secret. Any
     * other type leaves both empty and the assertion below fails, except "RE", which needs neither.
     */
    protected void configureApi() {
        // 这里假设就是微博
        bindType = getIntent().getStringExtra(EXTRA_BIND_TYPE);
        if ("SINA_WEIBO".equalsIgnoreCase(bindType)
                || "SINA_WEIBO_MIBA".equalsIgnoreCase(bindType)) {
            apiClass = SinaWeiboApi20.class;
            apiKey = CommonApplication.getSinaOpenKey();
            apiSecret = CommonApplication.getSinaOpenSecret();
            // OAuthBindTask treats any page load starting with this value as the end of
            // authorization.
            callbackUrl = "http://callback.example";
            // The title bar must have been found before this runs, which is why onCreate looks it
            // up before calling configureApi.
            titleBar.setBuddyNameResource(StringIds.sns_default_title);
        }

        CommonUtils.assertTrue("RE".equalsIgnoreCase(bindType)
                || (!TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(apiSecret)));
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

        // The sync manager has to be created before CookieManager is used on older platforms.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();

        // Shown until the WebView's first page finishes on the OAuth path; on the "RE" path it
        // stays until the screen closes.
        progressBar.setVisibility(ProgressBar.VISIBLE);
        if ("SINA_WEIBO".equalsIgnoreCase(bindType)
                || "SINA_WEIBO_MIBA".equalsIgnoreCase(bindType)) {
            new OAuthBindTask(this)
                    .execute();
        } else if ("RE".equalsIgnoreCase(bindType)) {
            new SinaBindTask(this).execute();
        }
    }
    /**
     * Binds the third-party token to the signed-in account (the passport's sns bind request);
     * the screen closes with RESULT_OK once bound, or with RESULT_CANCELED on failure.
     */
    final void bindToken(String openId, String accessToken, String expiresIn) {
        // Captured for the anonymous task below, where this refers to the task itself.
        final Activity activity = this;
        // The anonymous subclass overrides onPostExecute, so the bind task's Boolean result
        // decides this screen's result and closes it.
        AsyncTaskUtils.exe(2, Sns.getInstance().new BindSnsTask(this, XiaoMiJID.getInstance(this).getUUID(),
                bindType, openId, accessToken, expiresIn, false, null) {
            @Override
            protected void onPostExecute(Boolean bound) {
                activity.setResult(bound ? RESULT_OK : RESULT_CANCELED);
                activity.finish();
            }
        });
    }

    /**
     * OAuth 2.0 in the WebView: loads the authorization page of apiClass, and when the page
     * redirects to callbackUrl, trades the returned code for an access token and binds it.
     */
    static class OAuthBindTask extends AsyncTask<Void, Void, String> {
        private final SnsOAuthAndBindActivity activity;
        private final OAuthService service;

        OAuthBindTask(SnsOAuthAndBindActivity activity) {
            this.activity = activity;
            // Built on the UI thread from the fields configureApi filled, so configureApi must
            // already have run.
            this.service = new ServiceBuilder().provider(activity.apiClass).apiKey(activity.apiKey)
                    .apiSecret(activity.apiSecret).callback(activity.callbackUrl).build();
        }

        @Override
        protected String doInBackground(Void... params) {
            // OAuth 2.0 has no request token, hence null; the call runs off the UI thread.
            return service.getAuthorizationUrl(null);
        }

        @Override
        protected void onPostExecute(String authUrl) {
            // The client is set before loadUrl so the first redirect is caught.
            activity.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A matching redirect is handled here and true is returned, so the WebView
                    // never loads the callback page; a query with code=abc starts the token
                    // exchange, one without a code cancels.
                    if (url != null && url.startsWith(activity.callbackUrl)) {
                        String code = Uri.parse(url).getQueryParameter("code");
                        if (TextUtils.isEmpty(code)) {
                            activity.setResult(RESULT_CANCELED);
                            activity.finish();
                        } else {
                            activity.progressBar.setVisibility(ProgressBar.VISIBLE);
                            new AccessTokenTask(activity, service, code).execute();
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the bar after every page, including pages loaded while the user signs
                    // in.
                    activity.progressBar.setVisibility(ProgressBar.GONE);
                }
            });
            activity.webView.loadUrl(authUrl);
        }
    }

    /** Trades the authorization code for the access token, then binds it. */
    static class AccessTokenTask extends AsyncTask<Void, Void, Token> {
        private final SnsOAuthAndBindActivity activity;
        private final OAuthService service;
        private final String code;

        AccessTokenTask(SnsOAuthAndBindActivity activity, OAuthService service, String code) {
            this.activity = activity;
            this.service = service;
            this.code = code;
        }

        @Override
        protected Token doInBackground(Void... params) {
            try {
                // The code is passed as the verifier; runtime errors from the exchange are logged
                // and turned into null, which cancels the screen.
                return service.getAccessToken(null, new Verifier(code));
            } catch (RuntimeException e) {
                MyLog.e(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Token token) {
            if (token == null) {
                activity.setResult(RESULT_CANCELED);
                activity.finish();
                return;
            }
            // Only the token is known on this path, so the open id and expiry are sent empty.
            activity.bindToken("", token.getToken(), "");
        }
    }

    /** Binds the Weibo account already authorized on this phone (the stored Sina token). */
    static class SinaBindTask extends AsyncTask<Void, Void, SinaAccount> {
        private final SnsOAuthAndBindActivity activity;

        SinaBindTask(SnsOAuthAndBindActivity activity) {
            this.activity = activity;
        }

        @Override
        protected SinaAccount doInBackground(Void... params) {
            // Built on the worker thread; the account is read from this activity's context.
            return new SinaAccount(activity);
        }

        @Override
        protected void onPostExecute(SinaAccount account) {
            // An empty stored token means there is nothing to bind, so the screen closes as
            // cancelled.
            if (TextUtils.isEmpty(account.getAccessToken())) {
                activity.setResult(RESULT_CANCELED);
                activity.finish();
                return;
            }
            // The stored uid, token and expiry are sent, the expiry as its decimal string.
            activity.bindToken(account.getUID(), account.getAccessToken(), String.valueOf(account.getExpires()));
        }
    }
}

/*
 * Shows a page in a full-size WebView, addressed by the intent's data URI, after optionally
 * seeding cookies for one domain. Cookies are set only when the DOMAIN extra is non-empty and the
 * SETTING_COOKIE list is present. METHOD equal to "POST" sends POST_PARAMS as the request body;
 * any other value loads with GET. Links clicked in the page open in the same view.
 */
package com.xiaomi.channel.namecard.assit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BaseActivity;

import java.util.ArrayList;

public class WebViewActivity extends BaseActivity {

    public static final String DOMAIN = "domain";
    public static final String SETTING_COOKIE = "setting_cookie";
    public static final String METHOD = "method";
    public static final String POST_PARAMS = "post_params";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_webview);

        WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        ViewGroup.LayoutParams layoutParams = webview.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;

        // do not forget settings cookies first
        if (!TextUtils.isEmpty(getIntent().getStringExtra(DOMAIN))
                && getIntent().getStringArrayListExtra(SETTING_COOKIE) != null) {
            setCookies(getIntent().getStringExtra(DOMAIN),
                    getIntent().getStringArrayListExtra(SETTING_COOKIE));
        }

        // Loading the URL here and returning true keeps every followed link inside this WebView.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        if ("POST".equals(getIntent().getStringExtra(METHOD))) {
            // The parameter string becomes the body through the platform default charset.
            webview.postUrl(getIntent().getDataString(), getIntent().getStringExtra(POST_PARAMS)
                    .getBytes());
        } else {
            webview.loadUrl(getIntent().getDataString());
        }
    }

    /**
     * The list alternates key and value, and i advances twice per pass. For example, [a, 1, b, 2]
     * sets "a=1" and then "b=2" on the domain, so the list is expected to have an even length.
     */
    private void setCookies(String domain, ArrayList<String> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (int i = 0; i < cookies.size(); i++) {
            String key = cookies.get(i);
            i++;
            String value = cookies.get(i);
            cookieManager.setCookie(domain, key + "=" + value);
        }
    }

}

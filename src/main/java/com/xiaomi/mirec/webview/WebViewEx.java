/*
 * WebView subclass that sets up its settings and user agent, exposes a JavaScript bridge named
 * "miui", and passes its WebViewClient and WebChromeClient events on to a list of BaseClient
 * listeners. Callers subscribe with addBaseClient. For URL loading, the first listener that
 * returns true takes over the URL. JavaScript calls are delegated to MiuiJsApiImpl. clearContent
 * blanks the view so it can be reused, and destroy drops all listeners and detaches the view
 * before tearing it down.
 */
package com.xiaomi.mirec.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.mirec.js.MiuiJsApiImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebViewEx extends WebView {
    /**
     * Added after the platform's default user agent in initWebSettings, followed by getAppInfo's
     * text.
     */
    public static final String UA_SUFFIX = " agatha XiaoMi/MiuiBrowser/4.3";
    /**
     * Copy-on-write so listeners can be added or removed while a callback loop is running;
     * dispatch follows insertion order.
     */
    List<BaseClient> baseClientList = new CopyOnWriteArrayList<>();
    private MiuiJsApiImpl jsApi;

    public WebViewEx(Context context) {
        super(context);
        initView();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Listeners are cleared first so none receive events during teardown, and the view is removed
     * from its parent because a WebView should be out of the view hierarchy before destroy.
     */
    @Override
    public void destroy() {
        baseClientList.clear();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        super.destroy();
    }

    private void initView() {
        setBackground(new ColorDrawable(Color.WHITE));
        initWebSettings();
        // The settings, including JavaScript, are applied before the bridge object is created and
        // registered.
        jsApi = new MiuiJsApiImpl(this);
        this.addJavascriptInterface(jsApi, "miui");
        // On API 21 and later, third-party cookies are enabled for this view; older versions
        // instead create the CookieSyncManager singleton with the application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(this, true);
        } else {
            CookieSyncManager.createInstance(getContext().getApplicationContext());
        }

        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onPageStarted(url);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Only the default handling runs, and the default WebViewClient cancels the load
                // on an SSL error.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The first listener that returns true claims the URL and stops the loop; if none
                // does, the default decides.
                for (BaseClient baseClient : baseClientList) {
                    if (baseClient.shouldOverrideUrlLoading(url)) {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onReceivedTitle(title);
                }
            }
        });
    }

    public void addBaseClient(BaseClient baseClient) {
        baseClientList.add(baseClient);
    }

    public void removeBaseClient(BaseClient baseClient) {
        baseClientList.remove(baseClient);
    }

    private void initWebSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getContext().getDir("appcache", 0).getPath());
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Font sizes are fixed at 16 and 13 with a text zoom of 100 percent; setTextZoom lets
        // callers change the zoom later.
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, an HTTPS page never loads HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String uas = webSettings.getUserAgentString();
        // Example: a default agent X becomes X + UA_SUFFIX + " mirec/2.0 ".
        webSettings.setUserAgentString(uas + UA_SUFFIX + getAppInfo());

        // A static setting that applies to every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);

        // The last call wins, so database storage ends up disabled even though it is enabled
        // above.
        webSettings.setDatabaseEnabled(false);
    }

    public void setTextZoom(int textZoom) {
        getSettings().setTextZoom(textZoom);
    }

    public void executeJSMethod(String method, ValueCallback<String> callback) {
        jsApi.executeJSMethod(method, callback);
    }

    public void executeJSMethod(String method, Object arg, ValueCallback<String> callback) {
        // The single-argument form passes null as the second argument to the same two-argument
        // call on jsApi.
        jsApi.executeJSMethod(method, arg, null, callback);
    }

    public void executeJSMethod(String method, Object arg1, Object arg2, ValueCallback<String> callback) {
        jsApi.executeJSMethod(method, arg1, arg2, callback);
    }

    public void evaluateJs(String js, ValueCallback<String> callback) {
        jsApi.evaluateJs(js, callback);
    }

    /**
     * Drops cached drawing, child views and the current page, then clears history; WebViewPool
     * calls this before giving a view to another page.
     */
    public void clearContent() {
        destroyDrawingCache();
        removeAllViews();
        // super.loadUrl is used, so any loadUrl override in a subclass is bypassed for the blank
        // page.
        super.loadUrl("about:blank");
        clearHistory();
    }

    private static String getAppInfo() {
        return " mirec/2.0 ";
    }

}

/*
 * FrameLayout that wraps a WebViewEx with a loading mask and an error view inflated on demand.
 * Each constructor inflates the layout and registers a page client. That client hides the error
 * view when a page starts and hides the mask when it finishes. On an error it inflates the error
 * view at most once, shows it, and 200 ms later empties the page body. Hosts forward onResume,
 * onPause and onDestroy. For feed hosts, resume and pause also tell the page through JavaScript,
 * and loadUrl sends a no-cache header.
 */
package com.xiaomi.mirec.webview;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.utils.Constants;
import com.xiaomi.mirec.utils.QuickClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WebViewContainer extends FrameLayout {


    WebViewEx webViewEx;
    View loadingView;
    ViewStub errorViewStub;
    private TextView refreshTxt;
    private View errorView;
    /**
     * Pending delayed body-clearing task; onDestroy disposes it if it has not run yet.
     */
    private Disposable disposable;

    public WebViewContainer(@NonNull Context context) {
        super(context);
        initView();
    }

    public WebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated children become children of this container and are
        // looked up from it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.web_view_containter, this, true);
        webViewEx = view.findViewById(R.id.web_view);
        loadingView = view.findViewById(R.id.loading_anim_mask);
        errorViewStub = view.findViewById(R.id.error_view_stub);
        // Registered during construction, so it comes before any client a caller adds later in
        // WebViewEx's dispatch order.
        addBaseClient(new BaseClient() {
            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                if (null != errorView) {
                    errorView.setVisibility(GONE);
                }
            }

            @Override
            public void onPageFinished(String url) {
                // The mask is hidden only here or through hideLoadingView; an error alone leaves
                // it as it is.
                loadingView.setVisibility(GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A ViewStub loses its parent once it has been inflated, so this check together
                // with the null check keeps inflate to a single call.
                if (null == errorView && errorViewStub.getParent() != null) {
                    errorView = errorViewStub.inflate();
                    refreshTxt = errorView.findViewById(R.id.tv_refresh_btn);
                    // Taps that QuickClickUtils.isQuick reports are ignored; otherwise the failed
                    // page is reloaded, and its onPageStarted hides the error view again.
                    refreshTxt.setOnClickListener(v -> {
                        if (QuickClickUtils.isQuick()) {
                            return;
                        }
                        webViewEx.reload();
                    });
                }
                if (null != errorView) {
                    errorView.setVisibility(VISIBLE);
                    // Runs on the main thread after 200 ms; the handle is kept so onDestroy can
                    // cancel it and is reset to null once the task runs.
                    disposable = AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        //加载错误时，设置body内容为空
                        webViewEx.evaluateJs("javascript: document.body.innerHTML=\"\";", null);
                        disposable = null;
                    }, 200, TimeUnit.MILLISECONDS);
                }
            }
        });
    }

    public void onResume() {
        webViewEx.onResume();
        // The page is told it is focused only after the web view resumes; onPause blurs the page
        // before pausing, in the reverse order.
        if (isFeedHost(webViewEx.getUrl())) {
            focusWebView();
        }
    }

    public void onPause() {
        if (isFeedHost(webViewEx.getUrl())) {
            blurWebView();
        }
        webViewEx.onPause();
    }

    public void onDestroy() {
        if (null != disposable) {
            disposable.dispose();
        }
        webViewEx.destroy();
    }

    public WebViewEx getWebViewEx() {
        return webViewEx;
    }

    public void addBaseClient(BaseClient baseClient) {
        webViewEx.addBaseClient(baseClient);
    }

    /**
     * Example: a URL whose host is in Constants.FEED_HOST_SET loads with cache-control: no-cache,
     * and any other URL loads without extra headers.
     */
    public void loadUrl(String url) {
        if (isFeedHost(url)) {
            Map<String, String> map = new HashMap<>();
            map.put("cache-control", "no-cache");
            webViewEx.loadUrl(url, map);
        } else {
            webViewEx.loadUrl(url);
        }
    }

    public void executeJSMethod(String method, ValueCallback<String> callback) {
        webViewEx.executeJSMethod(method, callback);
    }

    public void executeJSMethod(String method, Object arg, ValueCallback<String> callback) {
        webViewEx.executeJSMethod(method, arg, callback);
    }

    public void executeJSMethod(String method, Object arg1, Object arg2, ValueCallback<String> callback) {
        webViewEx.executeJSMethod(method, arg1, arg2, callback);
    }

    public void evaluateJs(String js, ValueCallback<String> callback) {
        webViewEx.evaluateJs(js, callback);
    }

    /**
     * Calls a JSRegister function in the page; any throwable from the call is ignored.
     */
    private void blurWebView() {
        try {
            webViewEx.evaluateJavascript("javascript:JSRegister.leaveWebViewBlured()", null);
        } catch (Throwable e) {
        }
    }

    private void focusWebView() {
        try {
            webViewEx.evaluateJavascript("javascript:JSRegister.enterWebViewFocused()", null);
        } catch (Throwable e) {
        }
    }

    /**
     * An empty or null URL is not a feed host, and the parsed host must match an entry in the set
     * exactly.
     */
    private boolean isFeedHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return Constants.FEED_HOST_SET.contains(host);
    }

    public void hideLoadingView() {
        if (loadingView.getVisibility() == VISIBLE) {
            loadingView.setVisibility(GONE);
        }
    }

    public boolean canGoBack() {
        return webViewEx.canGoBack();
    }

    public void goBack() {
        webViewEx.goBack();
    }
}

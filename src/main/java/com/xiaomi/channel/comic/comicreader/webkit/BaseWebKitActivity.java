/*
 * Base activity for screens that host a BaseWebView, which each subclass supplies through
 * getBaseWebView. It also serves as the IWebViewEvent listener; its callbacks are empty or return
 * false so subclasses override only what they need. It registers on the default EventBus in
 * onCreate and unregisters in onDestroy. It refreshes the page on each resume after the first. On
 * destroy it tears down the web view and detaches it from the window. Web-contents debugging can
 * be switched on per URL, and HtmlHelperUtils.GetSessionTask reads that flag back when it reports
 * the environment to the page.
 */
package com.xiaomi.channel.comic.comicreader.webkit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.xiaomi.channel.comic.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public abstract class BaseWebKitActivity extends BaseActivity implements IWebViewEvent {

    protected String mUrl;

    protected View mRootView;

    /**
     * Separates the first onResume, which follows onCreate and the initial load, from later
     * returns to the page. Without it the page would be refreshed straight after it first loads.
     */
    private boolean mFirstLoad = true;

    /**
     * 是否打开webview调试
     */
    protected boolean isWebViewDebug = false;

    public static final String HACC = "hacc";

    public static final String WEBKIT = "web_kit";
    private boolean mIsBoundDownloadManagerService = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.e("BaseWebkitActivity onCreate");
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // a page without event handlers has nothing to register
            }
        }
    }

    /**
     * Enables remote debugging only when the URL carries debug=1. For example, ...?debug=1 enables
     * it, while ...?debug=0 or no parameter leaves it untouched. Empty URLs and API levels below
     * 19 return early, because setWebContentsDebuggingEnabled exists only from KitKat. The switch
     * applies to every WebView in the process and is never turned off here.
     */
    public void doOpenWebViewDebug(String url) {
        if (TextUtils.isEmpty(url) || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Uri uri = Uri.parse(url);
        String debugStatus = uri.getQueryParameter("debug");
        if (TextUtils.equals("1", debugStatus)) {
            MyLog.e("WebKit", "open WebView.setWebContentsDebuggingEnabled");
            WebView.setWebContentsDebuggingEnabled(true);
            isWebViewDebug = true;
        }
    }

    public boolean isOpenWebViewDebug() {
        return isWebViewDebug;
    }

    /**
     * Hook for subclasses: returning false stops onResume from refreshing the page when the
     * activity comes back to the foreground.
     */
    public boolean isNeedRefresh() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mFirstLoad) {
            mFirstLoad = false;
        } else if (getBaseWebView() != null) {
            if (isNeedRefresh()) {
                getBaseWebView().refresh();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button closes the activity; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void closeWebkit() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drawables are released from the whole root hierarchy before the web view itself is torn
        // down.
        if (mRootView != null) {
            ViewUtils.unbindDrawables(mRootView);
        }
        // Order matters: the WebView is destroyed and then dropped from its container, and the
        // container is removed from the decor view in case it was attached there directly.
        // removeView does nothing when it is not a direct child.
        if (getBaseWebView() != null) {
            getBaseWebView().destroy();
            getBaseWebView().removeWebview();
            View decorView = getWindow().getDecorView();
            if (decorView instanceof ViewGroup) {
                MyLog.e("remove webview");
                ((ViewGroup) decorView).removeView(getBaseWebView());
            }
        }
        // Guarded because registration in onCreate may have been skipped when EventBus refused
        // this subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A URL is accepted when either of the two domain checks in HtmlHelperUtils matches; both are
     * delegated to HtmlUrlManager.
     */
    protected boolean isValidDomain(String url) {
        return HtmlHelperUtils.isValidDomain(url) || HtmlHelperUtils.isKsyunDomain(url);
    }

    public String getUrl() {
        return mUrl;
    }

    /*
     * 供子类使用
     */
    protected abstract BaseWebView getBaseWebView();


    /**
     * Both JavaScript dialog callbacks return false by default, so nothing is reported as handled
     * here; subclasses override them to change that.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             android.webkit.JsResult result) {
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               android.webkit.JsResult result) {
        return false;
    }

    /**
     * The remaining IWebViewEvent callbacks are empty hooks for subclasses to override.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    @Override
    public void onPageStart(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinish(WebView view, String url) {
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

    }

}

/*
 * Web view client that keeps a KnightsWebView's loading flag and indicator in step with page
 * loads. onPageStarted marks loading, stores current_url and starts the indicator. onPageFinished
 * clears the flag, applies any pending history clear and hides the indicator when the base class
 * allows it. Load and SSL errors switch the view to its error state.
 */
package com.xiaomi.channel.comic.comicreader.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.base.log.MyLog;

class KnightsWebViewClient extends BaseWebViewClient {
    static final String TAG = "GameCenterWebViewClient";
    // 是否正在加载
    private boolean isLoading;
    private KnightsWebView gcWebView;
    /**
     * URL whose completion wipes the back-forward history; set by clearHistoryAfterLoadPage and
     * used only once.
     */
    private String clearHistory;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public KnightsWebViewClient(IWebViewEvent event, KnightsWebView gcWebView, Context context) {
        super(event, gcWebView, context);
        this.event = event;
        this.gcWebView = gcWebView;
    }

    @Override
    protected void pageLoadingFinish() {
        super.pageLoadingFinish();
        gcWebView.progress.setVisibility(View.GONE);
        MyLog.error("end pageLoading client");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        event.onPageFinish(view,url);
        isLoading = false;
        // The field is reset after clearing, so later visits to the same URL keep their history.
        if (TextUtils.equals(url, clearHistory)) {
            view.clearHistory();
            clearHistory = null;
        }
        // When loadingControlNotFromServer returns false, the indicator stays visible here until
        // pageLoadingFinish hides it.
        if (super.loadingControlNotFromServer(url)){
            gcWebView.progress.setVisibility(View.GONE);
            MyLog.error("end pageLoading onPageFinished:"+url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String currentUrl, Bitmap bitmap) {
        event.onPageStart(view,currentUrl,bitmap);
        isLoading = true;
        gcWebView.current_url = currentUrl;
        gcWebView.progress.setVisibility(View.VISIBLE);
        gcWebView.progress.startLoading(false, true);
        MyLog.error("anim pageLoading");
        super.onPageStarted(view, currentUrl, bitmap);
    }


    @Override
    public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
        MyLog.error("error=" + error);
        gcWebView.switch2error();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Content is cleared before the error view is shown, so the failed page is not left behind
        // it.
        gcWebView.cleanAllContent();
        gcWebView.switch2error();
    }

    void clearHistoryAfterLoadPage(String url) {
        clearHistory = url;
    }

}

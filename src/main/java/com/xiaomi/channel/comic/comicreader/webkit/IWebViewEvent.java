package com.xiaomi.channel.comic.comicreader.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * 事件处理接口
 */
public interface IWebViewEvent {
    /**
     * 加载的icon
     */
    void onReceivedIcon(WebView view, Bitmap icon);
    /**
     * 返回键的事件通知。
     * @return 如果返回true，则具体交易交给调用者自己处理，如果false，则webview自己决定处理的情况
     */
    boolean onKeyBackPageBack();
    /**
     * callback for progressChanged.
     */
    void onProgressChanged(WebView view, int newProgress);
    /**
     * callback for ReceivedTitle.
     */
    void onReceivedTitle(WebView view, String title);


    /**
     * callback for onPageStart.
     */
    void onPageStart(WebView view, String url, Bitmap icon);
    /**
     * callback for onPageFinish.
     */
    void onPageFinish(WebView view, String url);

    /**
     * callback for onJsAlert.
     */
    boolean onJsAlert(WebView view, String url, String message,JsResult result);

    /**
     * callback for close webkit.
     */
    void closeWebkit();

    /**
     * 确认对话框。
     */
    boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    /**
     * 当错误时通知处
     * @param view The WebView that is initiating the callback.
     * @param handler An SslErrorHandler object that will handle the user's response.
     * @param error The SSL error object.
     */
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);


}

package com.xiaomi.channel.comic.comicreader.webkit;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.channel.comic.comicreader.listener.IComicsReaderWebKitListener;

import java.util.LinkedList;

/**
 * 漫画网页的基础 client：记下打开过的页面供返回，刷新时重新加载，持有阅读页的监听
 */
public class BaseWebViewClient extends WebViewClient {
    protected IWebViewEvent event;
    protected BaseWebView baseWebView;
    protected Context context;
    private final LinkedList<String> mHistory = new LinkedList<>();
    protected IComicsReaderWebKitListener mComicListener;

    public BaseWebViewClient(IWebViewEvent event, BaseWebView baseWebView, Context context) {
        this.event = event;
        this.baseWebView = baseWebView;
        this.context = context;
    }

    /**
     * 记下经 loadUrl 打开的页面
     */
    public void recordAccessHistory(String url) {
        if (url != null && !url.equals(mHistory.peekLast())) {
            mHistory.add(url);
        }
    }

    public void setComicListener(IComicsReaderWebKitListener comicListener) {
        mComicListener = comicListener;
    }

    /**
     * 页面加载结束
     */
    protected void pageLoadingFinish() {
    }

    /**
     * 自家服务器的页面自己通知加载进度，其余页面由这里控制
     */
    protected boolean loadingControlNotFromServer(String url) {
        return !HtmlHelperUtils.isKsyunDomain(url);
    }

    /**
     * 返回上一个页面，没有时为 null
     */
    public String gobackHistory() {
        if (mHistory.size() < 2) {
            return null;
        }
        mHistory.removeLast();
        return mHistory.removeLast();
    }

    public void refresh(WebView webView) {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 要收事件的子类在此注册
     */
    public void registerEventBus() {
    }

    public void unregisterEventBus() {
    }
}

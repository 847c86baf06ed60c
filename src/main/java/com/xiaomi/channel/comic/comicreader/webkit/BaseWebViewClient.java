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
    protected IWebKitUrlProcessor mUrlProcessor;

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

    /**
     * The page that decides which urls this WebKit opens itself.
     */
    public void setUrlProcessor(IWebKitUrlProcessor urlProcessor) {
        mUrlProcessor = urlProcessor;
    }

    /**
     * The url processor may take a url over (for example to open it in a new page); otherwise the
     * web view loads it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mUrlProcessor != null && mUrlProcessor.doOverrideUrlLoading(baseWebView, url, mHistory.size())) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * True when a page opened before the current one is recorded.
     */
    public boolean hasHistory() {
        return mHistory.size() > 1;
    }

    /**
     * Whether back on the current page goes to an earlier page instead of closing the screen.
     */
    public boolean currpageCanGoback() {
        return hasHistory() || (baseWebView != null && baseWebView.getWebView() != null
                && baseWebView.getWebView().canGoBack());
    }

    /**
     * Goes back one page: the recorded history first, then the web view's own.
     */
    public void web_go_back(WebView view, String callbackId, String params, Object callback) {
        String url = gobackHistory();
        if (url != null) {
            baseWebView.loadUrl(url);
        } else if (view != null && view.canGoBack()) {
            view.goBack();
        }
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

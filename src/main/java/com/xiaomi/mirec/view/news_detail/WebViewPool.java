/*
 * Keeps one shared pool of NewsDetailWebView instances so detail pages can reuse web views, keyed
 * by a uuid per page. init must run first with the main context; until then, or after onDestroy,
 * getWebView just builds a view that is not pooled. getWebView returns the cached view for a uuid,
 * else takes an idle view, else takes the oldest cached view once MAX_SIZE are cached, else builds
 * a new one. When a view is taken from another page, that page is pushed onto saveDataStack, and
 * recycle later reloads the most recently taken page into the returned view before it considers
 * keeping the view idle.
 */
package com.xiaomi.mirec.view.news_detail;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.xiaomi.mirec.webview.BaseClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理NewsDetailWebView的复用,
 * 内部缓存NewsDetailWebView
 */
public class WebViewPool {
    /**
     * Once this many views are cached, getWebView takes the oldest one from its page instead of
     * creating another.
     */
    private static final int MAX_SIZE = 3;
    /**
     * recycle keeps at most this many blank views in idleList and destroys any extra ones.
     */
    private static final int MAX_IDLE_SIZE = 1;

    /**
     * Ordered oldest first: taking a view removes index 0 and new views are appended at the end.
     * Copy-on-write lets recycle remove entries while it iterates.
     */
    private List<Pair<String, NewsDetailWebView>> cachedList = new CopyOnWriteArrayList<>();
    private List<NewsDetailWebView> idleList = new ArrayList<>();
    /**
     * Last in, first out, so recycle restores the page whose view was taken most recently.
     */
    private Stack<SaveData> saveDataStack = new Stack<>();

    /**
     * Weak so the pool does not keep the context alive; once it is null or cleared, both
     * getWebView and recycle stop pooling.
     */
    private WeakReference<Context> mainContext;

    private WebViewPool() {
    }

    public static WebViewPool getInstance() {
        return Holder.instance;
    }


    /**
     * Preloads one blank view into idleList. Any exception is ignored, which can leave the context
     * set but no idle view.
     */
    public void init(Context context) {
        try {
            mainContext = new WeakReference<Context>(context);
            NewsDetailWebView webView = new NewsDetailWebView(context);
            webView.loadUrl("about:blank");
            idleList.add(webView);
        } catch (Exception ignore) {
        }
    }


    public NewsDetailWebView getWebView(Context context, String uuid) {
        if (mainContext == null || mainContext.get() == null) {
            // Not added to cachedList, and recycle destroys it because the pool has no main
            // context.
            return new NewsDetailWebView(context);
        }
        NewsDetailWebView webView = getWebViewByUuid(uuid);
        if (webView == null) {
            if (idleList.size() > 0) {
                webView = idleList.remove(0);
            } else if (cachedList.size() >= MAX_SIZE) {
                // 复用最早缓存的WebView，并保存其页面以便回收时恢复
                webView = cachedList.remove(0).second;
                // The page's URL, parent, client and uuid are read before clearContent blanks the
                // view, so recycle can rebuild the page in that same parent.
                NewsDetailViewGroup parent = (NewsDetailViewGroup) webView.getParent();
                parent.removeWebView();
                saveDataStack.push(new SaveData(webView.getUrl(), parent, webView.getBaseClient(), webView.getUuid()));
                webView.clearContent();
            } else {
                // Pooled views are built on the main context, which recycle compares against to
                // decide whether a view may be reused.
                webView = new NewsDetailWebView(mainContext.get());
            }
            // The same uuid is both set on the view and used as the cache key, so a later call
            // with this uuid returns this view.
            webView.setUuid(uuid);
            cachedList.add(new Pair<>(uuid, webView));
        }
        return webView;
    }

    private NewsDetailWebView getWebViewByUuid(String uuid) {
        for (Pair<String, NewsDetailWebView> pair : cachedList) {
            if (Objects.equals(pair.first, uuid)) {
                return pair.second;
            }
        }
        return null;
    }

    public void recycle(NewsDetailWebView webView) {
        // Views built on any other context, such as the unpooled ones from getWebView, are
        // destroyed rather than pooled.
        if (mainContext == null || mainContext.get() == null || webView.getContext() != mainContext.get()) {
            webView.destroy();
            return;
        }
        for (Pair<String, NewsDetailWebView> pair : cachedList) {
            if (pair.second == webView) {
                cachedList.remove(pair);
            }
        }
        webView.clearContent();
        if(!saveDataStack.empty()) {
            SaveData caché = saveDataStack.pop();
            // Save data without a URL, parent or uuid cannot be restored, so the popped entry is
            // dropped and the view is destroyed.
            if(caché == null || TextUtils.isEmpty(caché.url) || caché.parent == null || TextUtils.isEmpty(caché.uuid)) {
                webView.destroy();
                return;
            }
            webView.loadUrl(caché.url);
            webView.setBaseClient(caché.baseClient);
            caché.parent.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Inserting at index 0 makes the restored page the oldest entry, so it is the next one
            // taken when the pool is full.
            cachedList.add(0, new Pair<>(caché.uuid, webView));
        } else if (idleList.size() >= MAX_IDLE_SIZE) {
            webView.destroy();
        } else {
            idleList.add(webView);
        }
    }

    /**
     * Destroys every pooled view and drops the context, so later getWebView calls return unpooled
     * views until init runs again.
     */
    public void onDestroy() {
        for (NewsDetailWebView webView : idleList) {
            webView.destroy();
        }
        idleList.clear();

        for (Pair<String, NewsDetailWebView> pair : cachedList) {
            pair.second.destroy();
        }
        cachedList.clear();
        saveDataStack.clear();
        if (mainContext != null) {
            mainContext.clear();
            mainContext = null;
        }
    }

    private static class Holder {
        private static WebViewPool instance = new WebViewPool();
    }


    /**
     * Enough of a displaced page to reload it into a recycled view: URL, parent container, page
     * client and uuid.
     */
    static class SaveData {
        private String url;
        private ViewGroup parent;
        private BaseClient baseClient;
        private String uuid;

        public SaveData(String url, ViewGroup parent, BaseClient baseClient, String uuid) {
            this.url = url;
            this.parent = parent;
            this.baseClient = baseClient;
            this.uuid = uuid;
        }
    }
}

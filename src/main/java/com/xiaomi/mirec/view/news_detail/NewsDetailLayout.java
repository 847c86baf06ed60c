/*
 * Hosts a news article page: a frame around a NewsDetailViewGroup (web view stacked above a list),
 * a loading view, and error and empty views that are inflated only when first needed. Web
 * callbacks from the BaseClient drive what is shown. Page start shows loading and hides the
 * content group. Progress past 80 fires renderDone once per load. Page finish injects the article
 * data when a file URL was loaded, and a load error switches to the error view. Callers load a URL
 * and supply the document with setDocument, in either order relative to page finish. They call
 * onDestroy to detach the client and return the web view to the pool.
 */
package com.xiaomi.mirec.view.news_detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.Router.Router;
import com.xiaomi.mirec.settings.NewsSettings;
import com.xiaomi.mirec.utils.NetworkUtil;
import com.xiaomi.mirec.utils.QuickClickUtils;
import com.xiaomi.mirec.utils.TextSizeHandler;
import com.xiaomi.mirec.view.common_recycler_layout.CommonRecyclerViewEx;
import com.xiaomi.mirec.view.common_recycler_layout.FooterRecyclerViewAdapter;
import com.xiaomi.mirec.view.common_recycler_layout.LoadMoreFooterView;
import com.xiaomi.mirec.view.common_recycler_layout.LoadingStateDelegate;
import com.xiaomi.mirec.view.common_recycler_layout.OnLoadMoreListener;
import com.xiaomi.mirec.webview.BaseClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class NewsDetailLayout extends FrameLayout {
    NewsDetailViewGroup newsDetailViewGroup;
    private NewsDetailWebView webView;
    private CommonRecyclerViewEx commonRecyclerView;
    /**
     * Article data spliced into the initialArticle(...) script call, held until the page has
     * finished loading.
     */
    private String document;
    View loadingView;
    private View mEmptyLayout;
    View mErrorLayout;
    private LoadingStateDelegate loadingStateDelegate;
    private LoadMoreFooterView footerView;
    private boolean enableLoadMore = false;
    /**
     * Delayed page-clearing task scheduled after a web error; set to null when it runs and
     * disposed in onDestroy if still pending.
     */
    Disposable disposable;
    /**
     * Set on any page finish other than about:blank and reset on page start; setDocument uses it
     * to decide whether to inject at once.
     */
    boolean isPageFinished = false;
    /**
     * Stays true from page start until progress first exceeds 80, so renderDone fires at most once
     * per load.
     */
    boolean isLoadingShow = true;
    private View.OnClickListener errorLayoutClickListener;
    private View.OnClickListener emptyViewClickListener;
    RenderDoneInterface renderDoneInterface;
    /**
     * True when the last loaded URL starts with "file"; only then does renderWebView inject the
     * document.
     */
    private boolean isNativeMode = false;
    /**
     * Set by onReceivedError and cleared on page start. It forces the error layout even when the
     * list has items, and allows a reload from the error click.
     */
    boolean isWebError = false;

    private BaseClient baseClient = new BaseClient() {
        @Override
        public void onPageStarted(String url) {
            isPageFinished = false;
            isWebError = false;
            isLoadingShow = true;
            // The content group is made INVISIBLE rather than GONE, so it keeps its layout under
            // the loading view; hideLoadingView makes it visible again.
            loadingView.setVisibility(VISIBLE);
            if (mErrorLayout != null) {
                mErrorLayout.setVisibility(GONE);
            }
            newsDetailViewGroup.setVisibility(INVISIBLE);
        }

        @Override
        public void onPageFinished(String url) {
            // Finishes of about:blank are ignored, so a blank page neither marks the page finished
            // nor triggers injection or the callback.
            if ("about:blank".equals(url)) {
                return;
            }
            isPageFinished = true;
            renderWebView();
            if (renderDoneInterface != null) {
                renderDoneInterface.onPageFinished();
            }
        }

        @Override
        public void onProgressChanged(int newProgress) {
            // 进度超过80时只通知一次渲染完成
            if (newProgress > 80 && isLoadingShow) {
                isLoadingShow = false;
                if (renderDoneInterface != null) {
                    renderDoneInterface.renderDone();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(String url) {
            // App-scheme links are routed inside the app instead of loaded; a rapid repeat tap
            // returns true without routing, so it is swallowed.
            if (Router.isMirecScheme(url)) {
                if (QuickClickUtils.isQuick()) {
                    return true;
                }
                Router.invokeUrl(getContext(), url);
                return true;
            }
            return super.shouldOverrideUrlLoading(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isWebError = true;
            // State 2 is the error case of setLoadingState, which also hides the loading view.
            setLoadingState(2);
            // After 100 ms on the main thread, the page body is emptied by script. The handle is
            // kept so onDestroy can cancel a run that has not happened yet.
            disposable = AndroidSchedulers.mainThread().scheduleDirect(() -> {
                view.evaluateJavascript("javascript: document.body.innerHTML=\"\";", null);
                disposable = null;
            }, 100L, TimeUnit.MILLISECONDS);
        }
    };

    public NewsDetailLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public NewsDetailLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The layout never calls this from its own web callbacks, so the host decides when the article
     * content is revealed.
     */
    public void hideLoadingView() {
        newsDetailViewGroup.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    /**
     * Takes the web view and list from the group and registers the client. The error and empty
     * stubs stay uninflated until setLoadingState asks for them.
     */
    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.news_detail_layout, this, true);
        newsDetailViewGroup = root.findViewById(R.id.news_detail_view_group);
        webView = newsDetailViewGroup.getWebView();
        commonRecyclerView = newsDetailViewGroup.getRecyclerView();

        loadingView = root.findViewById(R.id.loading_view);
        ViewStub errorStub = root.findViewById(R.id.error_view_stub);
        ViewStub emptyStub = root.findViewById(R.id.empty_view_stub);
        footerView = new LoadMoreFooterView(getContext());
        footerView.setStatus(LoadMoreFooterView.FooterStatus.idle);

        // Only the error and empty stubs are given to the delegate; every other slot is null.
        loadingStateDelegate = new LoadingStateDelegate(null, null, null,
                null, null, errorStub, null, emptyStub);

        webView.setBaseClient(baseClient);
        // The initial text zoom is read from the TextSizeHandler table at the saved text scale
        // index.
        setFontSize(TextSizeHandler.mTextSize[NewsSettings.getTextScaleInt()]);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
        // Native mode is decided by the "file" prefix alone and governs whether the document is
        // injected on page finish.
        isNativeMode = url.startsWith("file");
    }

    public void recycle() {
        newsDetailViewGroup.recycle();
    }

    /**
     * Called both from page finish and from setDocument, so the article is injected whichever
     * arrives last. The document is concatenated unquoted, so it must already be a JavaScript
     * expression such as an object literal. Once onDestroy has nulled webView, this does nothing.
     */
    final void renderWebView() {
        // 加载新闻详情js接口数据
        if (isNativeMode && webView != null) {
            webView.evaluateJs("javascript:initialArticle(" + document + ")", null);
        }
    }

    /**
     * Removes the client before the web view goes back to the pool, then cancels a pending
     * page-clearing task.
     */
    public void onDestroy() {
        webView.removeBaseClient(baseClient);
        webView = null;
        newsDetailViewGroup.recycle();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void setDocument(String document) {
        this.document = document;
        // Before the page finishes, the document is only stored; onPageFinished injects it later.
        if (isPageFinished) {
            renderWebView();
        }
    }

    public boolean isPageFinished() {
        return isPageFinished;
    }

    public void setScrollChangedListener(NewsDetailViewGroup.ScrollChangedListener listener) {
        newsDetailViewGroup.setScrollChangedListener(listener);
    }

    public void setRenderDoneInterface(RenderDoneInterface renderDoneInterface) {
        this.renderDoneInterface = renderDoneInterface;
    }

    public void setFontSize(int textZoom) {
        webView.setTextZoom(textZoom);
    }

    public void enableLoadMore() {
        commonRecyclerView.setFooterView(footerView);
        // disableLoadMore only clears this flag and leaves the footer attached to the list.
        enableLoadMore = true;
    }

    public void disableLoadMore() {
        enableLoadMore = false;
    }

    /**
     * Combined position: web view scroll plus container scroll, the same coordinate
     * webViewScrollTo accepts. For example, a web view scroll of 1200 and a container scroll of
     * 300 give 1500.
     */
    public int getWebViewPosition() {
        return webView.getScrollY() + newsDetailViewGroup.getScrollY();
    }

    /**
     * Splits a combined position between the web view, which can scroll at most range minus
     * height, and the container. Example with range 5000 and height 2000: position 2500 is below
     * 3000, so the web view scrolls to 2500 and the container and list reset to top. Position 3400
     * pins the web view at 3000 and scrolls the container by 400.
     */
    public void webViewScrollTo(int position) {
        if (position < webView.getScrollRange() - webView.getHeight()) {
            commonRecyclerView.scrollToPositionWithOffset(0, 0);
            newsDetailViewGroup.scrollTo(0, 0);
            webView.scrollTo(0, position);
        } else {
            webView.scrollTo(0, webView.getScrollRange() - webView.getHeight());
            commonRecyclerView.scrollToPosition(0);
            newsDetailViewGroup.scrollTo(0, position - webView.getScrollRange() + webView.getHeight());
        }
    }

    /**
     * The web view is pinned at its bottom and the container is scrolled by a full web view
     * height. That pushes the web view above the visible area before the list is positioned.
     */
    public void recyclerViewScrollToPosition(int position, int offset) {
        webView.scrollTo(0, webView.getScrollRange() - webView.getHeight());
        newsDetailViewGroup.scrollTo(0, webView.getHeight());
        commonRecyclerView.scrollToPositionWithOffset(position, offset);
    }

    public boolean isWebViewShow() {
        // The web view is at least partly visible while the container has scrolled less than the
        // web view's height.
        return newsDetailViewGroup.getScrollY() < webView.getHeight();
    }

    public boolean isRecyclerViewShow() {
        return newsDetailViewGroup.getScrollY() > 0;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public FooterRecyclerViewAdapter getAdapter() {
        return commonRecyclerView.getCommonAdapter();
    }

    public void notifyItemChanged(Object obj) {
        // The item is located with List.indexOf, so the first equal element in the adapter list is
        // refreshed.
        getAdapter().notifyItemChanged(getAdapter().getList().indexOf(obj));
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        // View's constructor calls setOverScrollMode before init has created the list, hence the
        // null check. The mode is forwarded to the list and not applied to this frame.
        if (commonRecyclerView != null) {
            commonRecyclerView.setOverScrollMode(overScrollMode);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        commonRecyclerView.addOnScrollListener(listener);
    }

    public int getFirstVisibleItemPosition() {
        return commonRecyclerView.getFirstVisibleItemPosition();
    }

    public int getLastVisibleItemPosition() {
        return commonRecyclerView.getLastVisibleItemPosition();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        commonRecyclerView.scrollToPositionWithOffset(position, offset);
    }

    public void setErrorViewClickListener(OnClickListener l) {
        // The listener is stored so setLoadingState can reattach it to an error layout inflated
        // later.
        errorLayoutClickListener = l;
        if (mErrorLayout != null) {
            // The wrapper runs the caller's listener first. It then reloads only after a web
            // error, and only when the web view has a URL that is neither empty nor about:blank.
            mErrorLayout.setOnClickListener(view -> {
                l.onClick(view);
                if (isWebError
                        && !TextUtils.isEmpty(webView.getUrl()) && !"about:blank".equals(webView.getUrl())) {
                    webView.reload();
                }
            });
        }
    }

    public CommonRecyclerViewEx getCommonRecyclerView() {
        return commonRecyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return commonRecyclerView.getLayoutManager();
    }

    public void setEmptyViewClickListener(OnClickListener l) {
        // Stored so setLoadingState can attach it once the empty stub has been inflated.
        emptyViewClickListener = l;
        if (mEmptyLayout != null) {
            mEmptyLayout.setOnClickListener(l);
        }
    }

    public void setNormalView(){
        loadingStateDelegate.setNormalViewInVisible();
    }

    public void setFooterListener(LoadMoreFooterView.FooterClickListener footerClickListener) {
        if (footerView != null) {
            footerView.setFooterListener(footerClickListener);
        }
    }

    public LoadMoreFooterView getFooterView() {
        return footerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l){
        commonRecyclerView.setOnLoadMoreListener(l);
    }

    /**
     * Codes 2 and 3 are the error and empty cases; when the list already holds items they fall
     * back to state 1. For error, a web error always keeps the error layout: a list of 5 items
     * gives state 1 unless isWebError is true. Other codes go straight to the delegate.
     */
    public void setLoadingState(int state) {
        if (state == 2) {
            loadingView.setVisibility(GONE);
            if (commonRecyclerView.getList().size() > 0 && !isWebError) {
                loadingStateDelegate.setViewState(1);
            } else {
                // 如果本地有数据，则不显示错误界面
                mErrorLayout = loadingStateDelegate.setViewState(2);

                TextView tv = mErrorLayout.findViewById(R.id.tv_error_tips);
                if (tv != null) {
                    // The tip text tells a missing network connection apart from a load failure
                    // while connected.
                    if (NetworkUtil.isNetAvailable()) {
                        tv.setText(R.string.load_error_tip);
                    } else {
                        tv.setText(R.string.network_error_tips);
                    }
                }
                // Reattached on every error display because the layout may have just been inflated
                // from its stub.
                setErrorViewClickListener(errorLayoutClickListener);
            }
        } else if (state == 3) {
            // Unlike the error case, isWebError is not consulted here; any list item suppresses
            // the empty layout.
            if (commonRecyclerView.getList().size() > 0) {
                // 如果本地有数据，则不显示空界面
                loadingStateDelegate.setViewState(1);
            } else {
                mEmptyLayout = loadingStateDelegate.setViewState(3);
                setEmptyViewClickListener(emptyViewClickListener);
            }
        } else {
            loadingStateDelegate.setViewState(state);
        }
    }

    public int getWebViewCurrentHeight(){
        return webView.getWebViewCurrentHeight();
    }

    public int getWebViewScrollRange(){
        return webView.getScrollRange();
    }

    public void stopScroll() {
        newsDetailViewGroup.stopScroll();
    }

    /**
     * renderDone fires once per load when progress passes 80. onPageFinished fires on each
     * non-blank page finish, after the document injection.
     */
    public interface RenderDoneInterface {
        void renderDone();

        void onPageFinished();
    }
}

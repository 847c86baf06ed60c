/*
 * Extends the nested-scrolling web view with one scroll listener slot, a BaseClient kept so it can
 * be removed later, and a pool key. clearContent resets all three before base cleanup.
 */
package com.xiaomi.mirec.view.news_detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mirec.webview.BaseClient;

/**
 *  与recyclerView在NewsDetailViewGroup中上下拼接的详情页webView。
 **/
public class NewsDetailWebView extends NestedScrollWebView {

    /**
     * Set by NewsDetailViewGroup.addWebView to its correction listener and cleared in
     * clearContent.
     */
    private NewsDetailViewGroup.ScrollChangedListener scrollChangedListener;

    public NewsDetailWebView(Context context) {
        super(context);
        initView();
    }

    public NewsDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        // 嵌套滚动结束时通知监听者
        if (scrollChangedListener != null) {
            // Reports 0 rather than the current scroll, so the group's correction listener runs
            // its check with t of 0.
            scrollChangedListener.onScrollChanged(0);
        }
    }

    private BaseClient baseClient;

    public void initView() {
        setVerticalScrollBarEnabled(false);
    }


    public BaseClient getBaseClient() {
        return baseClient;
    }

    /**
     * The client is stored so clearContent can remove the same instance later, and it is also
     * registered with the base class.
     */
    public void setBaseClient(BaseClient base) {
        this.baseClient = base;
        addBaseClient(base);
    }

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    // 回收前清理监听、滚动状态并从父容器移除
    @Override
    public void clearContent() {
        scrollChangedListener = null;
        uuid = "";
        removeBaseClient(baseClient);
        // Both touch and fling nested scrolls are stopped before the view leaves its parent.
        stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
        baseClient = null;
        scrollTo(0, 0);

        // Detached here so the pooled view can be added to a new parent later.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }

        // Base cleanup runs last, after listener, client and parent links are gone.
        super.clearContent();
    }


    public void setScrollChangedListener(NewsDetailViewGroup.ScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }
}

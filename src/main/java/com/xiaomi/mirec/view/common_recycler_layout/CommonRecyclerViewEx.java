/*
 * Adds scroll-triggered load-more on top of CommonRecyclerView. When scrolling goes idle, it asks
 * the OnLoadMoreListener for more once the last content row is fully visible, or, with preload on,
 * once the last visible row comes within preloadSize rows of the end. The request is skipped
 * whenever the first row is fully visible. isLoadingMore latches after a request and is cleared in
 * onScrolled once the last content row is no longer the one recorded, normally because rows were
 * appended. enableLoadMore installs the footer; content counts come from getContentItemCount and
 * exclude the footer.
 */
package com.xiaomi.mirec.view.common_recycler_layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

/**
 * 底部加载更多，配合上拉加载更多
 */
public class CommonRecyclerViewEx extends CommonRecyclerView {

    boolean enableLoadMore = false;
    OnLoadMoreListener onLoadMoreListener;
    private LoadMoreFooterView footerView;
    /**
     * Latch that blocks further requests until the last content row changes.
     */
    boolean isLoadingMore = false;

    private int layoutType = RecyclerView.VERTICAL;


    /**
     * Last content row at the moment of the request; the load counts as done once a different row
     * sits at that index.
     */
    ViewObject lastViewObject;

    boolean isPreload = false;//是否提前预载更多
    /**
     * Example: with 20 content rows, preload fires once the last visible position reaches 17.
     */
    int preloadSize = 3;//预先加载几项数据

    public CommonRecyclerViewEx(Context context) {
        super(context);
        initView();
    }

    public CommonRecyclerViewEx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonRecyclerViewEx(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    private void initView() {
        footerView = new LoadMoreFooterView(getContext());
        footerView.setStatus(LoadMoreFooterView.FooterStatus.idle);
        setLayoutManager(layoutType);

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks run only when scrolling stops and no load is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoadingMore) {
                    boolean isTopVisible = (getFirstCompletelyVisibleItemPosition() == 0);
                    int totalCount = getCommonAdapter().getContentItemCount();//footer不为数据
                    int fullyLastItemPosition = getLastCompletelyVisibleItemPosition();
                    int lastVisibleItemPosition = getLastVisibleItemPosition();

                    // With 20 content rows, the last fully visible position must be at least 19; a
                    // visible footer at 20 also satisfies this.
                    boolean isBottomVisible = (totalCount > 0 && fullyLastItemPosition >= (totalCount - 1));

                    // Both triggers are skipped while position 0 is fully visible, so a short list
                    // that fits on screen from the top never requests more.
                    if (isPreload && !isTopVisible) {
                        boolean needShowMore = (totalCount > 0 && lastVisibleItemPosition >= (totalCount - preloadSize));

                        if (needShowMore) {
                            // The latch and lastViewObject are set whether or not a listener is
                            // set or loading is enabled.
                            isLoadingMore = true;
                            lastViewObject = getCommonAdapter().getViewObject(totalCount - 1);
                            if (onLoadMoreListener != null && enableLoadMore) {
                                onLoadMoreListener.loadMore(totalCount, fullyLastItemPosition);
                            }
                        }
                    }

                    // The !isLoadingMore check stops a second call when the preload branch already
                    // fired in this pass.
                    if (!isTopVisible && isBottomVisible && !isLoadingMore) {
                        isLoadingMore = true;
                        lastViewObject = getCommonAdapter().getViewObject(totalCount - 1);
                        if (onLoadMoreListener != null && enableLoadMore) {
                            onLoadMoreListener.loadMore(totalCount, fullyLastItemPosition);
                        }
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Clearing also happens when the list empties, because getViewObject(-1) returns
                // null and that differs from the recorded row.
                if (isLoadingMore && lastViewObject != getCommonAdapter().getViewObject(getCommonAdapter().getContentItemCount() - 1)) {
                    isLoadingMore = false;
                    lastViewObject = null;
                }
            }
        });
    }

    public void enableLoadMore() {
        setFooterView(footerView);
        enableLoadMore = true;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        setLayoutManager(layoutType);
    }

    /**
     * Only the flag is cleared; the footer set by enableLoadMore stays.
     */
    public void disableLoadMore() {
        enableLoadMore = false;
    }

    public boolean isPreload() {
        return isPreload;
    }

    public void setPreload(boolean preload) {
        isPreload = preload;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    @Override
    public FooterRecyclerViewAdapter getAdapter() {
        return getCommonAdapter();
    }

    public void notifyItemChanged(Object object) {
        // The position comes from indexOf on getList(), which matches by equals.
        getAdapter().notifyItemChanged(getAdapter().getList().indexOf(object));
    }

    public void setColumnNum(int num) {
        setSpanCount(num);
    }

    public void setRecyclerViewNestScrollEnabled(boolean enabled) {
        setNestedScrollingEnabled(enabled);
    }

    /**
     * 查看viewObject 是否可见
     */
    public boolean isViewObjectVisible(ViewObject viewObject) {
        if (viewObject == null) {
            return false;
        }

        int index = getAdapter().getList().indexOf(viewObject);
        if (index == -1) {
            return false;
        }

        // A partly visible row counts as visible, because the range comes from the first and last
        // visible positions, not the completely visible ones.
        int first = getFirstVisibleItemPosition();
        int last = getLastVisibleItemPosition();

        return index >= first && index <= last;
    }

    public void setFooterListener(LoadMoreFooterView.FooterClickListener footerListener) {
        if (footerView != null) {
            footerView.setFooterListener(footerListener);
        }
    }

    public LoadMoreFooterView getFooterView() {
        return footerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setFooterEnable(boolean enable) {
        if (footerView != null) {
            footerView.setEnable(enable);
        }
    }
}

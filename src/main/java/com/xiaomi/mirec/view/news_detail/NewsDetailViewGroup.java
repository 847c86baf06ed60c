/*
 * Stacks a pooled web view above a list in one vertical container and coordinates nested scrolling
 * so they move as a single page. The web view is measured at the container's full size and the
 * list is laid out directly beneath it, at most that tall. The container scrolls itself, up to
 * getScrollRange, to move from web content into the list. Nested-scroll callbacks from either
 * child decide whether the child or the container takes each delta. A scroll listener on the web
 * view shifts any container offset back into the web view when the web view is no longer at its
 * bottom.
 */
package com.xiaomi.mirec.view.news_detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mirec.view.common_recycler_layout.CommonRecyclerViewEx;

import java.util.UUID;

public class NewsDetailViewGroup extends ViewGroup implements NestedScrollingParent2 {
    private NewsDetailWebView webView;
    private CommonRecyclerViewEx recyclerView;
    private ScrollChangedListener listener;
    private NestedScrollingParentHelper mNestedScrollingParentHelper;
    /**
     * Random per-instance key under which the pool hands out a web view.
     */
    private String uuid = UUID.randomUUID().toString();

    public NewsDetailViewGroup(Context context) {
        super(context);
        init();
    }

    public NewsDetailViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsDetailViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The web view is added first and the list second, so onLayout places the list directly
        // under the web view.
        addWebView();
        recyclerView = new CommonRecyclerViewEx(getContext());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
    }

    /**
     * Last container scroll Y from onScrollChanged, reported to the listener when a touch nested
     * scroll ends.
     */
    private int mParentScrollY = 0;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        mParentScrollY = t;
    }

    private int mWebViewScrollY = 0;

    private NestedScrollCorrectionListener mWebViewOnScrollChangeListener = new NestedScrollCorrectionListener();

    /**
     * The offset is how far the web view sits from its lowest scroll (range - height - t). If the
     * container is scrolled while that offset is non-zero, the container gives up that distance
     * and the web view takes it. Example with range 5000, height 2000 and t 2800: offset is 200,
     * so a container at 500 moves to 300 and the web view to 3000. A container at 150 gives pt
     * -50, so the container goes to 0 and the web view to 2950.
     */
    private class NestedScrollCorrectionListener implements ScrollChangedListener {
        @Override
        public void onScrollChanged(int t) {
            int offset = webView.getScrollRange() - webView.getHeight() - t;

            // 当前父容器Y
            int p = NewsDetailViewGroup.this.getScrollY();

            if (p != 0 && offset != 0) {
                int pt = p - offset;
                if (pt > 0) {
                    NewsDetailViewGroup.this.scrollTo(0, pt);
                    NewsDetailViewGroup.this.webView.scrollTo(0, t + offset);
                } else {
                    NewsDetailViewGroup.this.scrollTo(0, 0);
                    NewsDetailViewGroup.this.webView.scrollTo(0, t + p);
                }
            }

            // 记录当前webView的Scroll
            mWebViewScrollY = NewsDetailViewGroup.this.webView.getScrollY();
        }
    }

    /**
     * Takes the pooled web view for this uuid and detaches it from any earlier parent, since a
     * view can have only one. It inserts the web view at index 0 above the list, hooks the
     * correction listener and resets both scrolls to top.
     */
    public void addWebView() {
        webView = WebViewPool.getInstance().getWebView(getContext(), uuid);
        if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        addView(webView, 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setScrollChangedListener(mWebViewOnScrollChangeListener);
        scrollTo(0, 0);
        webView.scrollTo(0, 0);
    }

    public void removeWebView() {
        removeView(webView);
        webView.setScrollChangedListener(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A finger down halts any running web view or list scroll before default interception
            // runs.
            stopScroll();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /**
     * The web view gets exactly the container's size. Other children (the list) get the full width
     * and at most the container's height.
     */
    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            //测量每一个child的宽和高
            if (child == webView) {
                int childWidthSpec = MeasureSpec.makeMeasureSpec(measureWidthSpecSize, MeasureSpec.EXACTLY);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(measureHeightSpecSize, MeasureSpec.EXACTLY);
                child.measure(childWidthSpec, childHeightSpec);
            } else {
                int childWidthSpec = MeasureSpec.makeMeasureSpec(measureWidthSpecSize, MeasureSpec.EXACTLY);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(measureHeightSpecSize, MeasureSpec.AT_MOST);
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    /**
     * Visible children are stacked from top 0 in child order, so the list's top equals the web
     * view's measured height; GONE children take no space.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int layoutTop = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                //设置每一个子view在ViewGroup中的位置
                child.layout(0, layoutTop, childWidth, layoutTop + childHeight);
                layoutTop += childHeight;
            }
        }
    }

    public void recycle() {
        // Returns the web view to the pool; the webView field still points to it afterwards.
        WebViewPool.getInstance().recycle(webView);
    }

    public NewsDetailWebView getWebView() {
        return webView;
    }

    public CommonRecyclerViewEx getRecyclerView() {
        return recyclerView;
    }

    public void setScrollChangedListener(ScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScroll(child, target, axes, 0);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, 0);
    }

    /**
     * Lets the container take dy before the child. Upward, it acts only when not at max range, and
     * only for moves from the list or when getWebViewCurrentHeight equals the web view range. It
     * then takes dy clamped to the remaining range: max 1800, container at 1700 and dy 250 consume
     * 100. Downward moves, including dy 0, go to the container only when the web view is not past
     * its range and the list is at its top, clamped at 0.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int pScrollY = NewsDetailViewGroup.this.getScrollY();
        int wvSRange = webView.getScrollRange();

        // 在Parent ScrollY 没有达到最大范围的时候，父Scroll自身去处理Scroll事件，且只处理y轴
        // parent Scroll 的处理要限制两点：
        //     offset dy + scrollY > maxScrollY ==> 调整dy = maxScrollY - scrollY
        //     recyclerView scrollY > 0 ==> 交给对应处理
        if (dy > 0) {
            // 上滑
            int maxScrollY = getScrollRange();
            if (pScrollY != getScrollRange()) {
                if (target == recyclerView) {
                    // 事件来自recyclerView，父容器直接处理
                } else if (webView.getWebViewCurrentHeight() == wvSRange) {
                    // 当前webView scrollY 达到业务最大，交给父容器处理
                } else {
                    return;
                }

                if (pScrollY + dy < maxScrollY) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    int offset = maxScrollY - pScrollY;
                    scrollBy(0, offset);
                    consumed[1] = offset;
                }
            }
        } else {
            // 下滑
            int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
            if (webView.getWebViewCurrentHeight() > wvSRange || computeVerticalScrollOffset != 0) {
                return;
            }

            if (pScrollY + dy >= 0) {
                scrollBy(0, dy);
                consumed[1] = dy;
            } else {
                int offset = -pScrollY;
                scrollBy(0, offset);
                consumed[1] = offset;
            }
        }
    }

    /**
     * Maximum container scroll is the two children's heights minus the container height, floored
     * at 0. For example, web view 2000, list 1800 and container 2000 give 1800; a null web view
     * gives 0.
     */
    public int getScrollRange() {
        int max = 0;
        if (webView == null) {
            max = 0;
        } else {
            max = webView.getHeight() + recyclerView.getHeight() - getHeight();
        }

        if (max <= 0) {
            max = 0;
        }

        return max;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0);
    }

    /**
     * Handles what the child left over. Upward leftovers go to the container only when
     * getWebViewCurrentHeight equals the web view range; any excess beyond its remaining range
     * goes to the list if the web view started the scroll. Downward leftovers scroll the container
     * while it stays above 0, otherwise they move the web view, clamped at its top.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (dyUnconsumed == 0) {
            return;
        }

        int wvSRange = webView.getScrollRange();
        if (dyUnconsumed > 0
                && webView.getWebViewCurrentHeight() == wvSRange) {
            // Parent ScrollY 向上滑动，触发父容器消费
            int maxScrollY = getScrollRange();
            int couldScrollY = maxScrollY - getScrollY();

            // Equal amounts are taken by the container in full.
            if (couldScrollY >= dyUnconsumed) {
                scrollBy(0, dyUnconsumed);
            } else {
                // 如果parent没有消费完 剩余的给当前触发的touch
                scrollBy(0, couldScrollY);

                int offset = dyUnconsumed - couldScrollY;
                if (target == webView) {
                    if (recyclerView.canScrollVertically(offset)) {
                        recyclerView.scrollBy(0, offset);
                    } else {
                        // When the list cannot move further, the web view's non-touch (fling)
                        // nested scroll is stopped.
                        webView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
                    }
                }
            }
        } else if (dyUnconsumed < 0) {
            // Parent ScrollY 向下滑动，webView 未滑动到顶部，向上滑动webView。
            int wbScrollY = webView.getScrollY();
            if (getScrollY() + dyUnconsumed > 0) {
                scrollBy(0, dyUnconsumed);
            } else if (wbScrollY + dyUnconsumed > 0) {
                webView.scrollBy(0, dyUnconsumed);
            } else {
                webView.scrollBy(0, -wbScrollY);
            }
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, 0);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, 0);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        // The listener hears the container scroll only when a touch scroll (type 0) ends, not
        // after flings.
        mNestedScrollingParentHelper.onStopNestedScroll(target, type);

        // 触摸滚动结束时通知当前父容器ScrollY
        if (listener != null
                && type == 0) {
            listener.onScrollChanged(mParentScrollY);
        }
    }

    public void stopScroll() {
        // Stops both children: the web view's touch nested scroll and the list's own scroll.
        webView.stopNestedScroll2(ViewCompat.TYPE_TOUCH);
        recyclerView.stopScroll();
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Returning false leaves flings to the children; they report leftovers through the
        // non-touch onNestedScroll.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    // 只接受竖直方向的嵌套滚动
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * Receives a scroll Y; the container reports its own offset through it, and the web view calls
     * its correction hook through it.
     */
    public interface ScrollChangedListener {
        void onScrollChanged(int scrollY);
    }
}

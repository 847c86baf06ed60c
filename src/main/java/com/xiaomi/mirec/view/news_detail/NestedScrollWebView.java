package com.xiaomi.mirec.view.news_detail;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xiaomi.mirec.webview.WebViewEx;

/**
 * WebView that takes part in nested scrolling: each vertical drag is offered first to the nested
 * scrolling parent, and the web page scrolls by what the parent leaves.
 */
public class NestedScrollWebView extends WebViewEx implements NestedScrollingChild2 {
    private final NestedScrollingChildHelper mChildHelper;
    private final int[] mConsumed = new int[2];
    private final int[] mOffset = new int[2];
    private int mLastY;

    public NestedScrollWebView(Context context) {
        super(context);
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * Height of the whole page content, in pixels.
     */
    public int getScrollRange() {
        return computeVerticalScrollRange();
    }

    /**
     * How far down the page has been shown: the bottom edge of the visible part; equal to
     * getScrollRange() at the page end.
     */
    public int getWebViewCurrentHeight() {
        return getScrollY() + getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = mLastY - y;
                mLastY = y;
                if (dispatchNestedPreScroll(0, dy, mConsumed, mOffset, ViewCompat.TYPE_TOUCH)) {
                    int left = dy - mConsumed[1];
                    if (left != 0) {
                        scrollBy(0, left);
                    }
                    mLastY -= mOffset[1];
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Ends a nested scroll of the given type (ViewCompat.TYPE_TOUCH or TYPE_NON_TOUCH).
     */
    public void stopNestedScroll2(int type) {
        stopNestedScroll(type);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        if (mChildHelper != null) {
            mChildHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return mChildHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        mChildHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return mChildHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }
}

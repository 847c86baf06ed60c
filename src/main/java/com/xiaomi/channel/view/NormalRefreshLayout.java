package com.xiaomi.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.base.log.MyLog;
import com.xiaomi.channel.view.interfaces.IHeaderView;

/**
 * 下拉刷新: the content (the first child from the layout) is pulled down over a header; let go
 * past the header's height and the header shows the refresh and the listener is called, until
 * setRefreshingComplete puts the content back. The header is a {@link RefreshHeaderView} unless
 * setInnerHeaderView gives another.
 */
public class NormalRefreshLayout extends FrameLayout {
    private static final String TAG = "NormalRefreshLayout";

    /**
     * How long the end of a refresh stays in sight before the content goes back.
     */
    private static final int COMPLETE_SHOW_TIME = 500;

    /**
     * Content moves half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private View mHeaderView;
    private View mContentView;
    private OnRefreshListener mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mForbidRefreshEvent;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;

    private final Runnable mHideHeaderRunnable = new Runnable() {
        @Override
        public void run() {
            moveTo(0);
            ((IHeaderView) mHeaderView).onViewInVisible();
        }
    };

    public NormalRefreshLayout(Context context) {
        this(context, null);
    }

    public NormalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setInnerHeaderView(new RefreshHeaderView(context));
    }

    /**
     * Puts the given header in place of the current one.
     */
    public <T extends View & IHeaderView> void setInnerHeaderView(T headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void changeDefaultHeaderViewBg(int color) {
        mHeaderView.setBackgroundColor(color);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * @param forbid true: pulling no longer refreshes and setFreshing calls no listener
     */
    public void setForbidRefreshEvent(boolean forbid) {
        mForbidRefreshEvent = forbid;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows the refresh as if the user had pulled, and calls the listener.
     */
    public void setFreshing() {
        if (mRefreshing) {
            return;
        }
        startRefresh();
    }

    public void setRefreshingComplete() {
        setRefreshingComplete("");
    }

    /**
     * @param message shown by the header while it goes out of sight
     */
    public void setRefreshingComplete(String message) {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        ((IHeaderView) mHeaderView).onRefreshComplete(message);
        removeCallbacks(mHideHeaderRunnable);
        postDelayed(mHideHeaderRunnable, COMPLETE_SHOW_TIME);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header stands just above the top edge and moves down with the content.
        mHeaderView.offsetTopAndBottom(-mHeaderView.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mForbidRefreshEvent || mRefreshing || getContentView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a pull down while the content is at its top is ours.
                if (ev.getY() - mDownY > mTouchSlop && !getContentView().canScrollVertically(-1)) {
                    mDragging = true;
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        int distance = (int) (Math.max(0, event.getY() - mDownY) * DRAG_RATE);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(distance);
                ((IHeaderView) mHeaderView).onMove(distance - mHeaderView.getHeight());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (distance >= mHeaderView.getHeight()) {
                    startRefresh();
                } else {
                    mHideHeaderRunnable.run();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        MyLog.infoWithTag(TAG, "startRefresh forbid: " + mForbidRefreshEvent);
        mRefreshing = true;
        removeCallbacks(mHideHeaderRunnable);
        moveTo(mHeaderView.getHeight());
        ((IHeaderView) mHeaderView).onRefresh();
        if (!mForbidRefreshEvent && mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    private View getContentView() {
        if (mContentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeaderView) {
                    mContentView = getChildAt(i);
                    break;
                }
            }
        }
        return mContentView;
    }

    /**
     * Moves the content and the header down by the given distance from the top.
     */
    private void moveTo(int distance) {
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(distance);
        }
        mHeaderView.setTranslationY(distance);
    }
}

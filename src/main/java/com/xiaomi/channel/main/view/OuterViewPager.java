/*
 * ViewPager that lets a ViewPager nested in its current page take horizontal swipes while that
 * inner pager can still scroll in the swipe direction. It takes the gesture itself only once the
 * inner pager is at its edge. The current page is found by tag on every touch event. The inner
 * pager, last touch point, pointer id and decision flag are kept in fields for one gesture, from
 * down to up.
 */
package com.xiaomi.channel.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.base.log.MyLog;

public class OuterViewPager extends ViewPager {

    public static final String TAG = "OuterViewPager";
    private ViewPager mInnerViewPager;
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Paging slop from ViewConfiguration; a horizontal move must exceed it before a decision is
     * made.
     */
    private int mTouchSlop;
    private int mActivePointerId = -1;
    /**
     * True means the inner pager keeps the gesture, so this pager does not intercept.
     */
    private boolean shouldHandleTouch = true;
    /**
     * When empty, pages are looked up with the Integer position as tag; otherwise with this prefix
     * plus the position, e.g. "tab" and item 2 give "tab2".
     */
    private String mChildTag = "";

    public OuterViewPager(Context context) {
        super(context);
        init(context);
    }

    public OuterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int currentItem = getCurrentItem();
        View view = findViewWithTag(!TextUtils.isEmpty(mChildTag) ? mChildTag + getCurrentItem() : currentItem);

        boolean res = checkHasInnerViewPager(view);
        // Pages without a direct ViewPager child get the normal ViewPager behaviour.
        if (!res) {
            return super.onInterceptTouchEvent(event);
        }

        MyLog.c(getTagLog(), " onInterceptTouchEvent  action: " + event.getAction() + " x : " + event.getX() + " res: " + res);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                init(event);
                break;

            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = event.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1) {
                    MyLog.c(getTagLog(), " onInterceptTouchEvent   pointerIndex -1 ");
                    break;
                }
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);
                final float xDiff = x - mLastMotionX;
                final float yDiff = y - mLastMotionY;
                MyLog.c(getTagLog(), " onInterceptTouchEvent  ACTION_MOVE xDiff " + xDiff + " lastPointX : " + mLastMotionX + " Touch:  " + mTouchSlop);
                // Only a mostly horizontal move past the slop decides. A leftward move (negative
                // xDiff) asks whether the inner pager can scroll forward, and a rightward move
                // whether it can scroll back. E.g. with slop 16, xDiff -30 and yDiff 5 while the
                // inner pager is on its last page, the result is false, so this pager may
                // intercept.
                if (mInnerViewPager != null && Math.abs(xDiff) > mTouchSlop && Math.abs(xDiff) > Math.abs(yDiff)) {
                    if (xDiff < 0) {
                        shouldHandleTouch = mInnerViewPager.canScrollHorizontally(1);
                    } else {
                        shouldHandleTouch = mInnerViewPager.canScrollHorizontally(-1);
                    }
                    MyLog.c(getTagLog(), " onInterceptTouchEvent  shouldHandleTouch " + shouldHandleTouch);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mLastMotionX = 0;
                mLastMotionY = 0;
                break;
        }

        // Intercepts only when the inner pager declined and super also agrees; after DOWN the flag
        // is false, so super still sees the down event.
        return !shouldHandleTouch && super.onInterceptTouchEvent(event);
    }

    private void init(MotionEvent event) {
        mLastMotionX = event.getX();
        mLastMotionY = event.getY();
        // Tracks the first pointer; later moves look up its index, and a missing index skips the
        // decision.
        mActivePointerId = event.getPointerId(0);
        shouldHandleTouch = false;
    }

    /**
     * 是否包含inner PagerView
     */
    private boolean checkHasInnerViewPager(View currentView) {
        MyLog.c(getTagLog(), "checkHasInnerViewPager currentVIew:  " + currentView + " pos: " + getCurrentItem());
        if (!(currentView instanceof ViewGroup)) {
            return false;
        }

        ViewGroup viewGroup = (ViewGroup) currentView;
        // Checks only direct children; the first ViewPager found is cached in mInnerViewPager.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ViewPager) {
                mInnerViewPager = (ViewPager) childView;
                return true;
            }
        }
        return false;
    }

    public void setChildTag(String tag) {
        this.mChildTag = tag;
    }

    private String getTagLog() {
        return TAG + mChildTag;
    }
}

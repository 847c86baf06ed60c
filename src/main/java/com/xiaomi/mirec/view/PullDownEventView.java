/*
 * Detects a downward pull or fling over this frame and reports it through PullDownEvent. On attach
 * it finds the first visible scrollable descendant by a depth-first search. onInterceptTouchEvent
 * records the down point and takes over a mostly downward drag past touch slop when the touch
 * began outside that scrollable view or the view is already at its top. onTouchEvent then tracks
 * velocity and, on release, fires the callback for a fast downward fling or a long enough downward
 * drag; the down coordinates are shared by both handlers.
 */
package com.xiaomi.mirec.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.xiaomi.mirec.utils.DisplayUtil;

public class PullDownEventView extends FrameLayout {

    /**
     * Pixels per second, matching the 1000 ms unit given to computeCurrentVelocity.
     */
    private static final int VELOCITY_Y_THRESHOLD = 1500;
    /**
     * Minimum downward drag distance: 30dp converted to pixels.
     */
    private static final int PULL_DOWN_THRESHOLD = DisplayUtil.dip2px(30f);

    private int touchSlop;
    /**
     * Raw screen coordinates of ACTION_DOWN, compared both with later raw positions and with
     * global visible rects in contains.
     */
    private float downY;
    private float downX;
    private PullDownEvent pullDownEvent;
    private View scrollableView;

    /**
     * Obtained on creation or on attach when missing, and recycled on detach.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();

    public PullDownEventView(@NonNull Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        // Searched once on attach, so children added later are not considered.
        scrollableView = findScrollableView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycled and nulled so the next attach obtains a fresh tracker.
        velocityTracker.recycle();
        velocityTracker = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) (ev.getRawX() - downX);
                int moveY = (int) (ev.getRawY() - downY);
                // Needs a downward move beyond slop that also exceeds the horizontal move; e.g. 40
                // px down and 10 px sideways with a slop of 24 qualifies.
                if (moveY > touchSlop && moveY > Math.abs(moveX)) {
                    // contains returns false for a null view, so with no scrollable child the
                    // gesture is intercepted before canScrollVertically is reached.
                    if (!contains(scrollableView, downX, downY)) {
                        return true;
                    }

                    // -1 asks whether the child can still scroll up; only at its top does the pull
                    // go to this view, otherwise the child keeps scrolling.
                    if (!scrollableView.canScrollVertically(-1)) {
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event keeps later moves and the up coming here when no child
                // consumes the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A unit of 1000 gives pixels per second; positive Y velocity means downward.
                velocityTracker.computeCurrentVelocity(1000);
                break;
            case MotionEvent.ACTION_UP:
                float moveY = event.getRawY() - downY;
                float moveX = event.getRawX() - downX;

                // Fires for a downward fling of at least 1500 px/s, or for a net drag that is
                // mostly downward and longer than 30dp; e.g. a slow 200 px straight drag still
                // fires.
                if ((velocityTracker.getYVelocity() >= VELOCITY_Y_THRESHOLD
                        || (moveY > Math.abs(moveX)
                        && moveY > PULL_DOWN_THRESHOLD))
                        && pullDownEvent != null) {
                    pullDownEvent.onPullDown();
                }
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    public void setPullDownEvent(PullDownEvent pullDownEvent) {
        this.pullDownEvent = pullDownEvent;
    }

    interface PullDownEvent {
        void onPullDown();
    }

    /**
     * Tests a point in screen coordinates against the view's visible on-screen area.
     */
    public static boolean contains(View view, float x, float y) {
        if (view == null) {
            return false;
        } else {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            return rect.contains((int) x, (int) y);
        }
    }

    /**
     * Depth-first in child order, skipping invisible or gone children together with their
     * subtrees; returns null when nothing matches.
     */
    private static View findScrollableView(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            if (isScrollableView(child)) {
                return child;
            }

            if (child instanceof ViewGroup) {
                View scrollableView = findScrollableView((ViewGroup) child);
                if (scrollableView != null) {
                    return scrollableView;
                }
            }
        }
        return null;
    }

    private static boolean isScrollableView(View view) {
        return view instanceof ScrollView
                || view instanceof RecyclerView
                || view instanceof AbsListView
                || view instanceof WebView;
    }
}

/*
 * Lets a child be dragged vertically by up to the layout's height, with ViewDragHelper handling
 * capture, clamping and settling. Progress and outcome are reported to one DragListener. On
 * release the child snaps off-screen above or below if it moved past a fraction of the height, and
 * otherwise returns to top 0. Settling animates through computeScroll.
 */
package com.xiaomi.mirec.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 *
 * description: 整体可以上下拖动的布局，不支持多指触控
 *
 */
public class VerticalDragLayout extends FrameLayout {

    ViewDragHelper dragHelper;
    DragListener dragListener;

    /**
     * Fraction of the layout height that a release must exceed to move the child off-screen.
     */
    float distanceThreshold = 0.2f;
    private float velocityThreshold = 5000f;

    public VerticalDragLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public VerticalDragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalDragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {

            View captureView;

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Stored even when the listener rejects the capture, and read later to decide
                // between opened and closed.
                captureView = child;
                // With no listener, or with the default capture that returns false, no child can
                // be dragged.
                return dragListener != null && dragListener.capture(child);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (dragListener != null) {
                    dragListener.onStateChanged(state);
                }
                if (state == ViewDragHelper.STATE_IDLE) {
                    // Only top 0 reports opened; a child settled at plus or minus the height
                    // reports closed.
                    if (captureView.getTop() == 0) {
                        if (dragListener != null) {
                            dragListener.onOpened();
                        }
                    } else {
                        if (dragListener != null) {
                            dragListener.onClosed();
                        }
                    }
                }
            }

            @Override
            public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                // A nonzero vertical range lets the helper treat vertical movement as a drag.
                return getHeight();
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                if (dragListener != null) {
                    // Gives the fraction of the height moved in either direction, which clamping
                    // keeps between 0 and 1; e.g. top -300 in a 1000 pixel layout gives 0.3.
                    dragListener.onPositionChange(Math.abs(top) * 1.0f / getHeight());
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                final int top = releasedChild.getTop();
                int finalTop = 0;

                // With height 1000 and threshold 0.2 this is 200, so a release at top 250 settles
                // at 1000, at -250 settles at -1000, and at 150 returns to 0.
                int threshold = (int) (getHeight() * distanceThreshold);
                if (top > threshold) {
                    finalTop = getHeight();
                } else if (top < -threshold) {
                    finalTop = -getHeight();
                } else {
                    finalTop = 0;
                }

                dragHelper.settleCapturedViewAt(releasedChild.getLeft(), finalTop);
                // Starts the frame loop; computeScroll keeps invalidating while continueSettling
                // reports more motion.
                invalidate();
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                return clamp(top, -getHeight(), getHeight());
            }
        });
    }

    public void setDistanceThreshold(float distanceThreshold){
        this.distanceThreshold = distanceThreshold;
    }

    public void setVelocityThreshold(float velocityThreshold){
        this.velocityThreshold = velocityThreshold;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // shouldInterceptTouchEvent runs first on every event, so the helper keeps tracking even
        // when a second pointer blocks interception.
        return dragHelper.shouldInterceptTouchEvent(event) && event.getPointerCount() == 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps this layout receiving the rest of the gesture so the helper can
        // track it.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * Bounds v to the range from min to max, e.g. clamp(1500, -1000, 1000) returns 1000.
     */
    static int clamp(int v, int min, int max) {
        int ret = Math.min(max, v);
        ret = Math.max(min, ret);
        return ret;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public static abstract class DragListener {

        public boolean capture(View view) {
            return false;
        }

        public void onPositionChange(float pos) {

        }

        public void onOpened() {

        }

        public void onClosed() {

        }

        public void onStateChanged(int state) {

        }
    }
}

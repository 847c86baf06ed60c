/*
 * Scroll view that lets its single child be dragged past the top or bottom edge at half the finger
 * speed, and springs it back on release. While at an edge, handleTouchEvent moves the child with
 * layout() and records the child's resting bounds on the first such move. On up or cancel it
 * animates the child back toward those bounds, and away from the edges events go to normal
 * scrolling.
 */
package com.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class ElasticScrollView extends NestedScrollView {
    public ElasticScrollView(Context context) {
        super(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    View contentView;
    /**
     * Resting bounds of the child. Empty means no overscroll has been recorded.
     */
    Rect originalRect = new Rect();
    boolean touchEnabled = true;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    //是否拦截事件传递
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null || !touchEnabled) {
            return super.onTouchEvent(ev);
        }
        handleTouchEvent(ev);
        // Returns true so that this view keeps receiving the rest of the gesture.
        return true;
    }

    private float lastY;

    public void handleTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return;
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 0 marks that there is no previous position for the next gesture's first move.
                lastY = 0;
                if (hasMoved()) {
                    animateBack();
                }
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A recorded 0 counts as missing, which gives a delta of 0. For example, lastY 100
                // and nowY 140 give a deltaY of -40, which moves the child down 20px.
                float preY = lastY == 0 ? ev.getY() : lastY;
                float nowY = ev.getY();
                int deltaY = (int) (preY - nowY);
                lastY = nowY;
                if (isAtEdge()) {
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                    }
                    contentView.layout(contentView.getLeft(), contentView.getTop() - deltaY / 2, contentView.getRight(), contentView.getBottom() - deltaY / 2);
                } else {
                    super.onTouchEvent(ev);
                }
                break;
            default:
                super.onTouchEvent(ev);
                break;
        }
    }

    public void animateBack() {
        // Animates over 200 ms from the current position by the gap back to the recorded top.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, originalRect.top - contentView.getTop());
        anim.setDuration(200);
        anim.setAnimationListener(new ElasticScrollAnimationListener(this));
        contentView.startAnimation(anim);
    }

    public boolean hasMoved() {
        return !originalRect.isEmpty();
    }

    public boolean isAtEdge() {
        int height = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        // At an edge means scrolled to the top, or fully to the bottom, where the scroll range is
        // the child's height minus this view's height.
        return scrollY == 0 || (scrollY == height);
    }

}

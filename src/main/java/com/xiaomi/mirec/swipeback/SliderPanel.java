package com.xiaomi.mirec.swipeback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so it can be dragged off to the right to go back; past the
 * distance or speed of the config, the panel closes and the listener ends the activity. A scrim
 * darkens what shows below, fading as the content leaves.
 */
public class SliderPanel extends FrameLayout {

    public interface OnPanelSlideListener {
        void onStateChanged(int state);

        void onClosed();

        void onOpened();

        /**
         * @param percent 1 while the content is fully shown, 0 once it has left
         */
        void onSlideChange(float percent);
    }

    private final View decorView;
    private final SliderConfig config;
    private final ViewDragHelper dragHelper;
    private OnPanelSlideListener listener;
    private boolean locked;
    private boolean enterComplete = true;
    private SliderInterceptor interceptor;
    private int screenWidth;
    private float scrimAlpha;
    private final Rect tmpRect = new Rect();

    private final SliderInterface defaultInterface = new SliderInterface() {
        @Override
        public void lock() {
            dragHelper.abort();
            locked = true;
        }

        @Override
        public void unlock() {
            dragHelper.abort();
            locked = false;
        }

        @Override
        public void setInterceptView(SliderInterceptor sliderInterceptor) {
            interceptor = sliderInterceptor;
        }

        @Override
        public void onEnterComplete() {
            enterComplete = true;
        }
    };

    public SliderPanel(Context context, View decorView, SliderConfig config) {
        super(context);
        this.decorView = decorView;
        this.config = config == null ? new SliderConfig() : config;
        setWillNotDraw(false);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == SliderPanel.this.decorView && !locked && enterComplete;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(left, screenWidth));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return screenWidth;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int left = releasedChild.getLeft();
                boolean close = xvel > SliderPanel.this.config.getVelocityThreshold()
                        || (xvel >= 0 && left > screenWidth * SliderPanel.this.config.getDistanceThreshold());
                dragHelper.settleCapturedViewAt(close ? screenWidth : 0, releasedChild.getTop());
                invalidate();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                float percent = 1f - (float) left / screenWidth;
                scrimAlpha = SliderPanel.this.config.getScrimEndAlpha()
                        + (SliderPanel.this.config.getScrimStartAlpha() - SliderPanel.this.config.getScrimEndAlpha()) * percent;
                if (listener != null) {
                    listener.onSlideChange(percent);
                }
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (listener != null) {
                    listener.onStateChanged(state);
                }
                if (state == ViewDragHelper.STATE_IDLE && listener != null) {
                    if (SliderPanel.this.decorView.getLeft() == 0) {
                        listener.onOpened();
                    } else {
                        listener.onClosed();
                    }
                }
            }
        });
        dragHelper.setMinVelocity(this.config.getVelocityThreshold());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setOnPanelSlideListener(OnPanelSlideListener listener) {
        this.listener = listener;
    }

    public SliderInterface getDefaultInterface() {
        return defaultInterface;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked || touchesScrollingView(ev)) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    /**
     * True when the touch starts on the intercept view or on a registered view that can still
     * scroll sideways, which keep the drag.
     */
    private boolean touchesScrollingView(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        View interceptView = interceptor == null ? null : interceptor.getInterceptView();
        if (interceptView != null && contains(interceptView, ev) && interceptView.canScrollHorizontally(-1)) {
            return true;
        }
        return findScrollingView(decorView, ev);
    }

    private boolean findScrollingView(View view, MotionEvent ev) {
        if (!contains(view, ev)) {
            return false;
        }
        if (SliderUtil.isScrollingView(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findScrollingView(group.getChildAt(i), ev)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean contains(View view, MotionEvent ev) {
        if (!view.isShown()) {
            return false;
        }
        view.getGlobalVisibleRect(tmpRect);
        return tmpRect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (decorView.getLeft() > 0) {
            int color = config.getScrimColor();
            canvas.clipRect(0, 0, decorView.getLeft(), getHeight());
            canvas.drawColor(Color.argb((int) (scrimAlpha * 255), Color.red(color), Color.green(color), Color.blue(color)));
        }
    }
}

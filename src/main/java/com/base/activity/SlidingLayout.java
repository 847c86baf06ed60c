/*
 * Handles a swipe from the left edge that slides an activity's whole content to the right, and
 * finishes the activity when the content is released far enough or fast enough. attach moves the
 * window's content inside this layout. onInterceptTouchEvent claims horizontal moves near the
 * edge, and onTouchEvent scrolls the content and decides what happens on release. The Scroller
 * animates the result through computeScroll, and the drag fields are reset at the end of each
 * gesture.
 */
package com.base.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.base.common.R;

public class SlidingLayout extends FrameLayout {

    // 拖动速度门限， 当时间间隔内 拖动距离超过这个值，就移动到右侧
    private final static float DRAGGING_THRESHOLD = 2.5f;

    // 拖动的页面
    private Activity activity;
    // 用于恢复动画和关闭动画
    private Scroller scroller;
    // 阴影
    private Drawable shadow;

    private int shadowWidth;

    // 用于保存检测拖动的上一次x位置
    private int lastDragX;
    // 用于保存检测拖动的上一次y位置
    private int lastDragY;
    // 用于保存分发的上一次x位置
    private int lastInterceptX;
    // 用于保存分发的上一次y位置
    private int lastInterceptY;

    // 初次拖动的x位置
    private int dragStartX;

    // 初次拖动的时间戳
    private long dragStartTime = 0;
    // 当前事件序列是否表示拖动动作
    private boolean dragging = false;

    // 当前事件序列初始应该是否可以拖动
    boolean canSlide = true;

    /**
     * touch down时候的x
     */
    private int touchStartX;


    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressWarnings("all")
    private void init(Context context) {
        scroller = new Scroller(context);
        shadow = getResources().getDrawable(R.drawable.left_shadow);
        // The cast applies to density before the multiplication, so a density of 2.75 gives 2 * 16
        // = 32 px.
        shadowWidth = (int) getResources().getDisplayMetrics().density * 16;
    }

    public void attach(Activity activity) {
        this.activity = activity;
        // Moving the decor view's first child into this layout, and putting this layout in its
        // place, makes the entire content scroll as one piece.
        ViewGroup mActivityRoot = (ViewGroup) this.activity.getWindow().getDecorView();
        View mRootView = mActivityRoot.getChildAt(0);
        mActivityRoot.removeView(mRootView);
        addView(mRootView);
        mActivityRoot.addView(this);
    }

    boolean isSlidable() {
        // Only a SlidingActivity context can slide; any other context turns the gesture off.
        if (getContext() != null && getContext() instanceof SlidingActivity) {
            return ((SlidingActivity) getContext()).canSliding();
        }
        return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean intercept = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                canSlide = isSlidable();
                touchStartX = x;
                lastInterceptX = x;
                lastInterceptY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int deltaX = x - lastInterceptX;
                int deltaY = y - lastInterceptY;
                // A gesture is intercepted only when it starts in the left twentieth of the width
                // and moves more sideways than vertically; at 1080 px wide, the touch must start
                // below x = 54.
                if (touchStartX < getWidth() / 20 && canSlide && Math.abs(deltaX) > Math.abs(deltaY)) {
                    intercept = true;
                } else {
                    intercept = false;
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                intercept = false;
                lastInterceptX = lastInterceptY = 0;
                touchStartX = 0;
                break;
            }
        }
        return intercept;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A dragStartX of 0 means no move has been recorded yet, so the first move sets
                // the start position, the last position and the start time.
                if (dragStartX == 0) {
                    dragStartX = x;
                    lastDragX = x;
                    lastDragY = y;
                    dragStartTime = System.currentTimeMillis();
                }
                // The drag zone here is the left tenth of the width and is tested against the
                // first move position, not the down position.
                int deltaX = x - lastDragX;
                int deltaY = y - lastDragY;

                // 判断拖动事件
                if (!dragging && canSlide && dragStartX < (getWidth() / 10) && Math.abs(deltaX) > Math.abs(deltaY)) {
                    dragging = true;
                }
                if (dragging) {
                    // The content moves right through negative scroll values: moving the finger 20
                    // px to the right gives dragDeltaX = -20 and scrollBy(-20, 0).
                    int dragDeltaX = lastDragX - (int) event.getX();
                    // A sum of 0 or more would push the content left of its home position, so it
                    // is clamped to 0.
                    if (getScrollX() + dragDeltaX >= 0) {
                        scrollTo(0, 0);
                    } else {
                        scrollBy(dragDeltaX, 0);
                    }
                }
                lastDragX = x;
                lastDragY = y;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                lastDragX = lastDragY = 0;
                dragStartX = 0;
                dragStartTime = 0;
                scrollBack();
                break;
            }
            case MotionEvent.ACTION_UP: {
                long dragDuration = System.currentTimeMillis() - dragStartTime;
                // Speed is measured in pixels per millisecond since the first move. With no move,
                // dragStartTime is 0, so the duration is the whole clock value and the speed is
                // near zero.
                float draggingSpeed = (float) (x - dragStartX) * 1.0f / dragDuration;
                // For example, 300 px in 100 ms gives 3.0, which is above 2.5, so it counts as a
                // rightward fling.
                boolean draggingRight = dragging && draggingSpeed > DRAGGING_THRESHOLD;
                dragging = false;
                lastDragX = lastDragY = 0;
                dragStartX = 0;
                dragStartTime = 0;

                int scrollX = -getScrollX();
                // Content released less than a third open without a fling snaps back; at 1080 px
                // wide, that means under 360 px.
                if (scrollX < getWidth() / 3 && !draggingRight) {
                    scrollBack();
                } else {
                    scrollClose();
                }
            }
        }
        return true;
    }


    private void scrollBack() {
        int startX = getScrollX();
        int dx = -getScrollX();
        scroller.startScroll(startX, 0, dx, 0, 300);
        invalidate();
    }

    private void scrollClose() {
        int startX = getScrollX();
        // The scroll ends at -getWidth(), fully off screen to the right, which computeScroll takes
        // as the signal to finish.
        int dx = -getScrollX() - getWidth();
        scroller.startScroll(startX, 0, dx, 0, 300);
        invalidate();
    }


    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else {
            // When the animation is over, a shift of at least a full width means the close
            // animation completed, so the activity finishes.
            if (-getScrollX() >= getWidth()) {
                activity.finish();
            }
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawShadow(canvas);
    }

    private void drawShadow(Canvas canvas) {
        // Translating by -shadowWidth draws the shadow just left of the content's left edge, so it
        // trails the content as it slides.
        shadow.setBounds(0, 0, shadowWidth, getHeight());
        canvas.save();
        canvas.translate(-shadowWidth, 0);
        shadow.draw(canvas);
        canvas.restore();
    }
}

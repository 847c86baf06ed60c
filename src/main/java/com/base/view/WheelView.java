package com.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.base.utils.display.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 竖直排列的几行文字, 拖动或甩动后停在某一行, 中间一行为当前项.
 * Listeners hear each change of the current item and the start and end of each scroll.
 */
public class WheelView extends View {

    /**
     * Content of the wheel. Implementations give the count under either name.
     */
    public interface WheelAdapter {
        String getItem(int index);

        default int getItemCount() {
            return getItemsCount();
        }

        default int getItemsCount() {
            return getItemCount();
        }

        /**
         * @return 默认选中的行, -1 表示没有
         */
        default int getDefaultIndex() {
            return -1;
        }

        /**
         * @return 文字的最大长度, -1 表示不限
         */
        default int getMaximumLength() {
            return -1;
        }
    }

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private boolean cyclic = false;
    /**
     * Style of the wheel: 0 plain, 1 with the lines around the current item highlighted.
     */
    private int type = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private OnWheelScrollListener scrollListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight = ScreenUtils2.dpToPx(40);

    /**
     * Offset in pixels of the drawn rows from the current item, while dragging or flinging.
     */
    private int scrollOffset = 0;
    private boolean scrolling = false;
    private final Scroller scroller;
    private int lastScrollY;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextSize(ScreenUtils2.dpToPx(16));
        textPaint.setColor(0x66000000);
        textPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(ScreenUtils2.dpToPx(18));
        currentPaint.setColor(Color.BLACK);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0x1a000000);
        linePaint.setStrokeWidth(1);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                scrollBy((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -itemHeight * 20, itemHeight * 20);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null && adapter.getDefaultIndex() >= 0 && adapter.getDefaultIndex() < adapter.getItemCount()) {
            currentItem = adapter.getDefaultIndex();
        }
        invalidateLayouts();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setScrollListener(OnWheelScrollListener listener) {
        this.scrollListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * @param animated 是否滚动到这一行 (否则直接跳过去)
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            int distance = index - currentItem;
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -distance * itemHeight, 300);
            startScrolling();
            postInvalidateOnAnimation();
        } else {
            int old = currentItem;
            currentItem = index;
            scrollOffset = 0;
            notifyChanged(old, currentItem);
            invalidate();
        }
    }

    /**
     * Redraws after the adapter's content changed.
     */
    public void invalidateLayouts() {
        int count = itemCount();
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void refresh() {
        invalidateLayouts();
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            if (scrollListener != null) {
                scrollListener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            if (scrollListener != null) {
                scrollListener.onScrollingFinished(this);
            }
        }
    }

    /**
     * Moves the rows by dy pixels, passing the current item on whenever a whole row has gone by.
     */
    private void scrollBy(int dy) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        scrollOffset += dy;
        int steps = scrollOffset / itemHeight;
        int target = currentItem - steps;
        if (cyclic) {
            target = ((target % count) + count) % count;
        } else if (target < 0) {
            steps = currentItem;
            target = 0;
            scrollOffset = Math.min(scrollOffset, itemHeight / 2 + steps * itemHeight);
        } else if (target >= count) {
            steps = currentItem - count + 1;
            target = count - 1;
            scrollOffset = Math.max(scrollOffset, -itemHeight / 2 + steps * itemHeight);
        }
        scrollOffset -= steps * itemHeight;
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            notifyChanged(old, currentItem);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return true;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Snaps to the nearest row.
     */
    private void justify() {
        if (Math.abs(scrollOffset) > itemHeight / 2) {
            scrollBy(scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset);
        }
        scrollOffset = 0;
        invalidate();
        finishScrolling();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(ScreenUtils2.dpToPx(80), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            int max = adapter.getMaximumLength();
            if (max > 0 && text.length() > max) {
                text = text.substring(0, max);
            }
            Paint paint = i == 0 && scrollOffset == 0 ? currentPaint : textPaint;
            float y = centerY + i * itemHeight + scrollOffset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centerX, y, paint);
        }
        if (type == 1) {
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        }
    }
}

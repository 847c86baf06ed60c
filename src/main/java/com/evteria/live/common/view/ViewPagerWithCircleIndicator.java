package com.evteria.live.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A view pager that draws one dot per page at its bottom, the dot of the current page in the
 * selected colour. Sizes given as floats are in dp.
 */
public class ViewPagerWithCircleIndicator extends ViewPager {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dot = new RectF();
    private int selectedColor = 0xFFFFFFFF;
    private int normalColor = 0x80FFFFFF;
    private float itemWidth;
    private float itemHeight;
    private float limitHeight;
    private int itemInterval;

    public ViewPagerWithCircleIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerWithCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        itemWidth = dp(6.67f);
        itemHeight = dp(6.67f);
        limitHeight = dp(40f);
        itemInterval = (int) dp(6.67f);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Colours of the current page's dot and of the other dots. */
    public void setIndicatorColors(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        invalidate();
    }

    public void setItemWidth(float widthDp) {
        itemWidth = dp(widthDp);
        invalidate();
    }

    public void setItemHeight(float heightDp) {
        itemHeight = dp(heightDp);
        invalidate();
    }

    /** Height of the strip at the bottom that the dots are centred in. */
    public void setLimitHeight(float heightDp) {
        limitHeight = dp(heightDp);
        invalidate();
    }

    /** Gap between two dots, in pixels. */
    public void setItemIntever(int interval) {
        itemInterval = interval;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getAdapter() != null ? getAdapter().getCount() : 0;
        if (count <= 1) {
            return;
        }
        float total = count * itemWidth + (count - 1) * itemInterval;
        // the pager scrolls its canvas, so the dots are placed from the current scroll position
        float left = getScrollX() + (getWidth() - total) / 2;
        float top = getHeight() - (limitHeight + itemHeight) / 2;
        int current = getCurrentItem();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedColor : normalColor);
            dot.set(left, top, left + itemWidth, top + itemHeight);
            canvas.drawOval(dot, paint);
            left += itemWidth + itemInterval;
        }
    }
}

/*
 * ScrollView whose height is capped at maxHeight pixels, read from the maxHeight styleable
 * attribute or defaulting to 200. Every measure pass replaces the height spec given by the parent
 * with an AT_MOST spec of that cap. As a result the view wraps short content and scrolls once
 * content is taller than the cap.
 */
package com.xiaomi.channel.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evteria.live.main.R;

/**
 * 可以设置最大高度的ScrollView
 *
 */
public class MaxHeightScrollView extends ScrollView {
    /**
     * Used as a raw pixel count, not converted from dp.
     */
    private final int defaultHeight = 200;
    private int maxHeight;

    /**
     * This constructor skips init, so maxHeight takes the default of 200 pixels.
     */
    public MaxHeightScrollView(Context context) {
        super(context);
        maxHeight = defaultHeight;
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.MaxHeightScrollView);
            // The attribute is a dimension, so dp or sp values arrive converted to pixels; a
            // missing attribute falls back to 200.
            maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, defaultHeight);
            // Returns the TypedArray to the shared pool; it must not be read after this.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's own limit is discarded, so the cap applies whatever room is offered. With
        // maxHeight 200, content 500 px tall measures as 200 and scrolls, while content 120 px
        // tall measures as 120.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

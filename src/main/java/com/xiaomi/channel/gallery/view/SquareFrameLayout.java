/*
 * Makes a square frame by measuring with the width spec in both directions. With an exact width of
 * 120 px it measures 120 by 120, whatever height the parent offers.
 */
package com.xiaomi.channel.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 宽高相等的FranmeFrameLayout
 * 注意：测量是高度跟宽度相同，即宽：宽度 高：宽度
 *
 */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

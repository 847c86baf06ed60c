/*
 * A ScrollView that measures its first child with its own specs and caps its height at 120dp, so
 * short content fits exactly and taller content scrolls inside a fixed box.
 */
package com.xiaomi.channel.main.update;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.base.utils.display.ScreenUtils2;

public class AutoFitScrollView extends ScrollView {
    private final static int MAX_HEIGHT = ScreenUtils2.dpToPx(120.0F);

    public AutoFitScrollView(Context context) {
        super(context);
    }

    public AutoFitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View v = getChildAt(0);
        // Needs a child at index 0; with none, getChildAt returns null and this call throws.
        v.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(v.getMeasuredWidth(), Math.min(v.getMeasuredHeight(), MAX_HEIGHT));
    }
}

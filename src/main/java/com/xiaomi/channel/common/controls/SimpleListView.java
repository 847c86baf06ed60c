/*
 * ListView that passes each intercept-stage touch event to an optional listener before its normal
 * handling.
 */
package com.xiaomi.channel.common.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SimpleListView extends ListView {
    private SimpleListView$OnInterceptTouchListener touchListener;
    
    public SimpleListView(Context context) {
        super(context);
    }
    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SimpleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setOnInterceptTouchListener(SimpleListView$OnInterceptTouchListener listener) {
        this.touchListener = listener;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            // The listener's return value is ignored, so whether the list intercepts is still
            // decided by ListView alone.
            touchListener.onInterceptTouch(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}

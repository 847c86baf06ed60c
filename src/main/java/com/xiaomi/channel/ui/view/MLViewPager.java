/*
 * A pager whose swiping can be switched off: with mScrollable false both touch interception and
 * touch handling return false, so drags neither move pages nor are taken from child views, while
 * true keeps the parent behaviour.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xiaomi.channel.common.ui.NoEdgeEffectViewPager;

public class MLViewPager extends NoEdgeEffectViewPager {

    private boolean mScrollable = true;

    public MLViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public boolean getScrollable() {
        return mScrollable;
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollable ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable ? super.onTouchEvent(ev) : false;
    }
}

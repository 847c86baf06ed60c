package com.xiaomi.channel.miui.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

// A ViewPager whose touch interception can be switched off.
public class CooperativeViewPager extends ViewPager {
    
    private boolean interceptEnabled = true;
    
    public CooperativeViewPager(Context context) {
        super(context);
    }
    
    public CooperativeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setInterceptEnabled(boolean enable) {
        interceptEnabled = enable;
    }
    
    /** Turns to the page of tab tabIndex, sliding there only when smoothScroll is set. */
    public void selectTab(int tabIndex, boolean smoothScroll) {
        setCurrentItem(tabIndex, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With interception off, touches always pass through to child views and the pager never
        // starts a swipe on its own.
        return !interceptEnabled ? false : super.onInterceptTouchEvent(ev);
    }
}

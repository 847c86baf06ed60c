/*
 * A ViewPager whose swiping stays off until setPagingEnabled(true) is called.
 */
package com.evteria.live.common.photopicker.ui.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While paging is disabled, super is never called and false is returned. The pager then
        // neither consumes nor intercepts touches, which pass on to children and parents.
        return (this.pagingEnabled && super.onTouchEvent(ev));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (this.pagingEnabled && super.onInterceptTouchEvent(ev));
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}

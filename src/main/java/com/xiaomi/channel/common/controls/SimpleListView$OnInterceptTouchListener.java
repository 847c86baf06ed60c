/*
 * Observer that SimpleListView calls with each touch event it considers intercepting.
 */
package com.xiaomi.channel.common.controls;

import android.view.MotionEvent;

public interface SimpleListView$OnInterceptTouchListener {
    public boolean onInterceptTouch(MotionEvent event);
}

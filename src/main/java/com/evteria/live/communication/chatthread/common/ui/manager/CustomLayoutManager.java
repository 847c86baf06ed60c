/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime: while
 * setScrollEnabled(false) is in effect, canScrollVertically reports false.
 */
package com.evteria.live.communication.chatthread.common.ui.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CustomLayoutManager(Context context) {
        super(context);
    }

    public CustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    /**
     * Both the flag and the superclass must allow scrolling, so a horizontal layout still never
     * scrolls vertically even when the flag is true.
     */
    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return scrollEnabled && super.canScrollVertically();
    }
}

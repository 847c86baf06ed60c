/*
 * Linear layout manager whose smooth scrolls use SlowSmoothScroller, which moves at a fixed
 * per-inch rate and lands the target item a configurable distance from the top of the list.
 */
package com.xiaomi.mirec.view.common_recycler_layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SlowScrollLinearLayoutManager extends LinearLayoutManager {
    private int offset = 0;

    public SlowScrollLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Read when each smooth scroll starts, so a change applies to the next scroll, not to one
     * already running.
     */
    public void setScrollTopOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        SlowSmoothScroller slowSmoothScroller = new SlowSmoothScroller(recyclerView.getContext(), offset);
        slowSmoothScroller.setTargetPosition(position);
        startSmoothScroll(slowSmoothScroller);
    }

    /**
     * Returns the LinearLayoutManager default layout params.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }
}

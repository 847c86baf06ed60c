/*
 * Sizes grid cells so that only view type 2 takes a single span, while every other type fills the
 * whole row using the manager's current span count.
 */
package com.evteria.live.communication.background;

import android.support.v7.widget.GridLayoutManager;

class BackgroundSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final BackgroundSelectActivity activity;
    final GridLayoutManager manager;

    BackgroundSpanSizeLookup(BackgroundSelectActivity activity, GridLayoutManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        int type = activity.mAdapter.getItemViewType(position);
        if (type != 2) {
            return manager.getSpanCount();
        }
        return 1;
    }

}

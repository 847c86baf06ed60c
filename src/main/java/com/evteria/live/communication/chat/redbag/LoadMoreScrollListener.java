/*
 * Loads the next page of red packet history when the list stops scrolling at its bottom edge, as
 * long as the list already shows something.
 */
package com.evteria.live.communication.chat.redbag;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final RedPackageHistoryActivity activity;

    LoadMoreScrollListener(RedPackageHistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The list must be settled and unable to scroll further down, so a fling that is still
        // moving at the bottom does not trigger a load.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
            // An empty adapter is skipped, so this listener never starts a first load; only a page
            // after existing rows is requested.
            if (!activity.adapter.isEmpty()) {
                activity.loadData(true);
            }
        }
    }
}

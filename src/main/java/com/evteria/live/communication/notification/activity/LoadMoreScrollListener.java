/*
 * Scroll listener that asks the presenter for the next page once scrolling stops near the end of
 * the list. It needs the activity's layoutManager, adapter and presenter to be set up before
 * scrolling starts.
 */
package com.evteria.live.communication.notification.activity;

import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    final EncryptBunnyNotifyActivity activity;

    LoadMoreScrollListener(EncryptBunnyNotifyActivity act) {
        this.activity = act;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checking only when the list goes idle means at most one load request per fling, not one
        // per scroll frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Loads when the row in view is within five of the end. With 40 items, showing row 35
            // or later (35 >= 40 - 5) triggers the load, but only if the presenter reports more
            // pages.
            if (activity.layoutManager.findLastVisibleItemPosition() >= activity.adapter.getItemCount() - 5
                    && activity.presenter.hasMore()) {
                activity.presenter.load(true);
            }
        }
    }
}

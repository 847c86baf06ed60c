/*
 * Scroll listener for the animation store list. On each scroll it calls the base handler and,
 * unless the presenter reports a load in progress, queries the layout manager's last visible item
 * position and the view's child count.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.support.v7.widget.RecyclerView;

class AnimationScrollListener extends RecyclerView.OnScrollListener {
    final AnimationStoreActivity activity;

    AnimationScrollListener(AnimationStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (this.activity.presenter.isLoading()) {
            return;
        }
        this.activity.layoutManager.findLastVisibleItemPosition();
        recyclerView.getChildCount();
    }
}

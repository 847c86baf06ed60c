/*
 * Paging trigger for GroupNotifyActivity: when scrolling stops near the end of the loaded list and
 * the presenter reports more data, it requests the next page.
 */
package com.evteria.live.communication.chatthread.common.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class GroupNotifyScrollListener extends RecyclerView.OnScrollListener {
    final GroupNotifyActivity activity;
    final LinearLayoutManager layoutManager;

    GroupNotifyScrollListener(final GroupNotifyActivity activity, final LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Fires once the last visible position passes the list size minus 5. For example, with
            // 20 items it fires at position 16 or later; with an empty list any position, even -1,
            // passes.
            if (layoutManager.findLastVisibleItemPosition() > (activity.dataList.size() - 5)
                    && activity.presenter.hasMore()) {
                activity.presenter.loadMore();
            }
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}

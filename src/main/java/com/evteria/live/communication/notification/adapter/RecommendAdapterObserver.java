/*
 * Refreshes FriendRecommendAdapter's empty view after every kind of adapter change: full refresh,
 * range change with or without payload, insertion, removal and move. Each callback only calls
 * updateEmptyView, so the empty state tracks the item list through any notify call.
 */
package com.evteria.live.communication.notification.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

class RecommendAdapterObserver extends RecyclerView.AdapterDataObserver {
    final FriendRecommendAdapter adapter;

    RecommendAdapterObserver(FriendRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.updateEmptyView();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        adapter.updateEmptyView();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        adapter.updateEmptyView();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        adapter.updateEmptyView();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        adapter.updateEmptyView();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        adapter.updateEmptyView();
    }
}

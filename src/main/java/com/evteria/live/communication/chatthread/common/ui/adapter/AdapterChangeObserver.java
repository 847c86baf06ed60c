/*
 * Keeps the search header in step with the list. The adapter registers this observer on itself,
 * and every kind of change notification calls refreshSearchHeader, which reads the thread flag of
 * the first conversation. Each callback skips the refresh until onCreateViewHolder has made the
 * header holder, because refreshSearchHeader uses that holder without a null check.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
    final AllTypeChatThreadAdapter adapter;

    AdapterChangeObserver(AllTypeChatThreadAdapter adapter){
        this.adapter = adapter;
    }

    /**
     * Any insert, remove, move or change can alter which conversation comes first, so all six
     * callbacks refresh the header the same way.
     */
    @Override
    public void onChanged() {
        if (adapter.searchHeaderHolder != null) {
            adapter.refreshSearchHeader();
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        if (adapter.searchHeaderHolder != null) {
            adapter.refreshSearchHeader();
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        if (adapter.searchHeaderHolder != null) {
            adapter.refreshSearchHeader();
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (adapter.searchHeaderHolder != null) {
            adapter.refreshSearchHeader();
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        if (adapter.searchHeaderHolder != null) {
            adapter.refreshSearchHeader();
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        if (adapter.searchHeaderHolder != null) {
            adapter.refreshSearchHeader();
        }
    }
}

/*
 * Forwards RecyclerView scroll callbacks to an IndexableRecyclerView's optional onScrollListener,
 * which may be null and is checked on every call.
 */
package com.evteria.live.common.view;

import android.support.v7.widget.RecyclerView;

class IndexableScrollListener extends RecyclerView.OnScrollListener {
    final IndexableRecyclerView recyclerView;

    IndexableScrollListener(IndexableRecyclerView recyclerview) {
        super();

        recyclerView = recyclerview;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i) {
        if (recyclerView.onScrollListener != null) {
            recyclerView.onScrollListener.onScrollStateChanged(recyclerview, i);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int dx, int dy) {
        // The owning view reacts to the scroll through onListScrolled before its own listener sees
        // the deltas.
        recyclerView.onListScrolled(recyclerview);
        if (recyclerView.onScrollListener != null) {
            recyclerView.onScrollListener.onScrolled(recyclerview, dx, dy);
        }
    }
}

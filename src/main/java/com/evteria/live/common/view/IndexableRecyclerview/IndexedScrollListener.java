package com.evteria.live.common.view.IndexableRecyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Keeps the index scroller's section in step with the list while it scrolls, then forwards the
 * events to the list's outer scroll listener, if any.
 */
class IndexedScrollListener extends RecyclerView.OnScrollListener {
    final ContactIndexedRecyclerView recyclerView;

    IndexedScrollListener(ContactIndexedRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        if (recyclerView.outerScrollListener != null) {
            recyclerView.outerScrollListener.onScrollStateChanged(view, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        recyclerView.updateScrollerSection(view);
        if (recyclerView.outerScrollListener != null) {
            recyclerView.outerScrollListener.onScrolled(view, dx, dy);
        }
    }
}

package com.xiaomi.channel.ui.muc;

import android.widget.AbsListView;

/**
 * Loads the next page when FindMucActivity's list stops at its end, and pauses image loading
 * during a fling.
 */
class RecommendListScrollListener implements AbsListView.OnScrollListener {
    private final FindMucActivity activity;
    private boolean isScrollToEnd = false;

    RecommendListScrollListener(FindMucActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (isScrollToEnd && !activity.displayList.isReachEnd()) {
                activity.reloadList();
            }
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            activity.imageLoader.pause();
        } else {
            activity.imageLoader.resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        isScrollToEnd = firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}

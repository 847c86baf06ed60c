package com.evteria.live.communication.group.modules.grouplist;

import android.view.View;

import com.evteria.live.communication.group.modules.grouplist.presenter.GroupSearchPresenter;

/**
 * Switches between empty view and list as the presenter reports an empty or a filled result; the
 * type is ignored.
 */
class NearbyLoadStateListener implements GroupSearchPresenter.SearchStateListener {
    final GroupNearbyActivity activity;

    NearbyLoadStateListener(GroupNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchResultState(boolean isEmpty, int type) {
        // Either view may still be null if callbacks arrive before onCreate finishes wiring.
        if (this.activity.emptyView == null || this.activity.recyclerView == null) {
            return;
        }

        if (isEmpty) {
            // With no result, the empty view is shown and its content refreshed for the current
            // network state.
            this.activity.emptyView.setVisibility(View.VISIBLE);
            this.activity.updateEmptyView();
            this.activity.recyclerView.setVisibility(View.GONE);
        } else {
            this.activity.emptyView.setVisibility(View.GONE);
            this.activity.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Pull-to-refresh handler for the animation store that shows the spinner and starts a presenter
 * load.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class AnimationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AnimationStoreActivity activity;

    AnimationRefreshListener(AnimationStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Returning early while a load runs avoids starting a second, overlapping load.
        if (this.activity.presenter.isLoading()) {
            return;
        }
        this.activity.refreshLayout.setRefreshing(true);
        this.activity.presenter.onLoad();
    }
}

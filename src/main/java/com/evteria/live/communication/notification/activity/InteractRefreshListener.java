/*
 * Load-more callback for the interact notification adapter. It refills the adapter from the
 * activity's cachedList, so that field must already hold the items to show.
 */
package com.evteria.live.communication.notification.activity;

import com.evteria.live.communication.notification.adapter.InteractNotifyAdapter;

class InteractRefreshListener implements InteractNotifyAdapter.LoadMoreListener {

    final InteractNotifyActivity activity;

    InteractRefreshListener(InteractNotifyActivity act) {
        this.activity = act;
    }

    @Override
    public void onLoadMore() {
        activity.adapter.setData(activity.cachedList, true, 0);
    }
}

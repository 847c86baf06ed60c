package com.evteria.live.communication.notification.activity;

/**
 * Shows the merged discussion notifications; the map already holds every entry once, so the list
 * is replaced rather than appended to.
 */
class RefreshRunnable implements Runnable {
    final DiscussNotifyActivity activity;

    RefreshRunnable(DiscussNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.entityHashMap != null && activity.mAdapter != null) {
            activity.mAdapter.setData(activity.entityHashMap.values(), true);
        }
    }
}

/*
 * Switches the history screen between its two lists when a choice in the filter dialog is picked.
 * The adapter is rebuilt for the new mode, and the list is either refreshed from cached packets or
 * loaded from the start.
 */
package com.evteria.live.communication.chat.redbag;

import android.content.DialogInterface;

class TabSwitchClickListener implements DialogInterface.OnClickListener {
    final RedPackageHistoryActivity activity;

    TabSwitchClickListener(RedPackageHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Choice 0 selects mode 2, backed by sentPackets. Picking the mode that is already shown
        // does nothing.
        if (i == 0) {
            if (activity.showMode == 1) {
                activity.showMode = 2;
                // The adapter is set up before loading or refreshing, so the data lands in the
                // adapter for the new mode.
                activity.setupAdapter();
                // An empty cache resets the has-more flag to true and starts a fresh, non-append
                // load.
                if (activity.sentPackets == null || activity.sentPackets.size() == 0) {
                    activity.hasMoreSent = true;
                    activity.loadData(false);
                } else {
                    activity.refreshAdapter();
                }
            }
        } else if (i == 1) {
            // Choice 1 selects mode 1, backed by openedPackets, with the same empty-cache
            // handling.
            if (activity.showMode == 2) {
                activity.showMode = 1;
                activity.setupAdapter();
                if (activity.openedPackets == null || activity.openedPackets.size() == 0) {
                    activity.hasMoreOpened = true;
                    activity.loadData(false);
                } else {
                    activity.refreshAdapter();
                }
            }
        }
    }
}

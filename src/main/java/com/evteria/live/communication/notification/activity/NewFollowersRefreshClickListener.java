/*
 * Click handler that opens the new-followers activity's clear dialog, whatever view was clicked.
 */
package com.evteria.live.communication.notification.activity;

import android.view.View;

class NewFollowersRefreshClickListener implements View.OnClickListener {

    final NewFollowersActivity activity;

    NewFollowersRefreshClickListener(NewFollowersActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.showClearDialog();
    }
}

package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

/**
 * Asks the activity to fetch a fresh location.
 */
class LocationRefreshClickListener implements View.OnClickListener {

    final LocationSelectActivity activity;

    LocationRefreshClickListener(LocationSelectActivity selectActivity) {
        this.activity = selectActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showMyLocation();
    }
}

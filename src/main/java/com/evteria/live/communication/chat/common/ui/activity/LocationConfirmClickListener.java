/*
 * Snaps the location picker back to the last fetched position: it becomes the chosen point, the
 * map moves there and a nearby search runs; before any fix, taps do nothing.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

class LocationConfirmClickListener implements View.OnClickListener {

    final LocationSelectActivity activity;

    LocationConfirmClickListener(LocationSelectActivity selectActivity) {
        this.activity = selectActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.currentLatLng != null) {
            this.activity.selectedLatLng = this.activity.currentLatLng;
            this.activity.moveMapTo(this.activity.currentLatLng);
            this.activity.searchNearby();
        }
    }
}

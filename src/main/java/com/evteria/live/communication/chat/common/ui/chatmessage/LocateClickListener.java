/*
 * Recenters the location map on the user's last known position when clicked; before any position
 * is known, the click does nothing.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

class LocateClickListener implements View.OnClickListener {
    private final LocationShowFragment locationFragment;

    LocateClickListener(LocationShowFragment lf) {
        locationFragment = lf;
    }

    @Override
    public void onClick(View v) {
        if (locationFragment.currentLocation != null) {
            locationFragment.setMapCenter(locationFragment.currentLocation);
        }
    }
}

/*
 * Sends taps on the address row to the activity, which checks the fine-location permission before
 * opening the picker.
 */
package com.evteria.live.communication.group.modules.create;

import android.view.View;

class LocationClickListener implements View.OnClickListener {
    final CreateGroupByTypeActivity activity;

    LocationClickListener(CreateGroupByTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectLocation();
    }
}

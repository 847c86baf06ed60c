/*
 * Closes the nearby-groups screen when its title bar's back button is clicked, by finishing the
 * held activity.
 */
package com.evteria.live.communication.group.modules.grouplist;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final GroupNearbyActivity activity;

    BackClickListener(GroupNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}

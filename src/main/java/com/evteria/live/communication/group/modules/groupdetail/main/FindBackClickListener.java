/*
 * Title-bar back handler for WayOfFindGroupActivity; going through onBackPressed keeps the
 * abandon-changes prompt when the search setting has been edited.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.view.View;

class FindBackClickListener implements View.OnClickListener {

    final WayOfFindGroupActivity activity;

    FindBackClickListener(WayOfFindGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

/*
 * Title-bar back handler of WayOfJoinGroupActivity; going through onBackPressed keeps the
 * abandon-changes prompt when the selection differs from the originals.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.view.View;

class JoinBackClickListener implements View.OnClickListener {

    final WayOfJoinGroupActivity activity;

    JoinBackClickListener(WayOfJoinGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

/*
 * Closes the join-reason screen when a view is clicked, by routing the click to the activity's own
 * back handling.
 */
package com.evteria.live.communication.group.modules.groupdetail.info;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final GroupInputJoinReasonActivity activity;

    BackClickListener(GroupInputJoinReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

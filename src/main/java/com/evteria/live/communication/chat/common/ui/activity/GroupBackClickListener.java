/*
 * Back button of the group-creation picker; routes through onBackPressed so the activity's own
 * back handling runs, not a plain finish.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

class GroupBackClickListener implements View.OnClickListener {

    final SelectToCreateGroupActivity activity;

    GroupBackClickListener(SelectToCreateGroupActivity groupActivity) {
        this.activity = groupActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}

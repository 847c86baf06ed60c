package com.evteria.live.communication.group.modules.groupdetail.info;

import android.view.View;

/**
 * Back button of the edit page (asks before dropping unsaved edits, see onBackPressed).
 */
class GroupInfoEditBackListener implements View.OnClickListener {

    final GroupInfoEditActivity activity;

    GroupInfoEditBackListener(GroupInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

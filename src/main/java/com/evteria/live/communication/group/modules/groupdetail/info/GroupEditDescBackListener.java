package com.evteria.live.communication.group.modules.groupdetail.info;

import android.view.View;

/**
 * Back button of the description editor: leaves without saving.
 */
class GroupEditDescBackListener implements View.OnClickListener {

    final GroupEditDescActivity activity;

    GroupEditDescBackListener(GroupEditDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

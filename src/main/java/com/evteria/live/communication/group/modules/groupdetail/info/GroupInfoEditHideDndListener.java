package com.evteria.live.communication.group.modules.groupdetail.info;

import android.view.View;

/**
 * Close icon of the "edits need verification" tip: hides the tip.
 */
class GroupInfoEditHideDndListener implements View.OnClickListener {

    final GroupInfoEditActivity activity;

    GroupInfoEditHideDndListener(GroupInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.verifyTipLayout.setVisibility(View.GONE);
    }
}

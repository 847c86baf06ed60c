package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.DialogInterface;

/**
 * Applies the join-way choice from a list dialog to the activity and refreshes the save button.
 */
class JoinWayClickListener implements DialogInterface.OnClickListener {
    final WayOfJoinGroupActivity activity;

    JoinWayClickListener(WayOfJoinGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only items 0 to 2 change mCurrentSecond, stored one higher (item 0 gives 1); any other
        // index updates the label alone.
        if (which < 3) {
            activity.mCurrentSecond = which + 1;
        }
        // which must index inside wayNames, or this throws.
        activity.mInviterPermissionTv.setText(activity.wayNames[which]);
        activity.updateSaveBtn();
    }
}

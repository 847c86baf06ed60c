package com.evteria.live.communication.group.modules.groupdetail.info;

import android.content.DialogInterface;

/**
 * "Abandon edits" confirmed: closes the dialog and the edit page.
 */
class GroupInfoEditExitListener implements DialogInterface.OnClickListener {

    final GroupInfoEditActivity activity;

    GroupInfoEditExitListener(GroupInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}

package com.evteria.live.communication.group.modules.groupdetail.info;

import android.content.DialogInterface;

/**
 * "Abandon edits" declined: closes the dialog and stays on the edit page.
 */
class GroupInfoEditCancelListener implements DialogInterface.OnClickListener {

    final GroupInfoEditActivity activity;

    GroupInfoEditCancelListener(GroupInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

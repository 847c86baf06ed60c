/*
 * Dialog button handler that closes the dialog and then calls the activity's quitGroup, so the
 * quit starts after the dialog is gone.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.DialogInterface;

class DismissAndRunListener implements DialogInterface.OnClickListener {
    final GroupDetailActivity activity;

    DismissAndRunListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.quitGroup();
    }
}

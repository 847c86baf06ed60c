/*
 * Dialog button handler whose click only closes the dialog, leaving the activity and its state as
 * they were.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final GroupDetailActivity activity;

    DismissClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}

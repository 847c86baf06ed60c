/*
 * Dialog confirm handler that closes the dialog, sets the activity's quitAfterTransfer flag, then
 * runs its mainPresenter.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.DialogInterface;

class ConfirmClearListener implements DialogInterface.OnClickListener {
    final GroupDetailActivity activity;

    ConfirmClearListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // Set before execute() so the flag is already true when the presenter runs.
        activity.quitAfterTransfer = true;
        activity.mainPresenter.execute();
    }
}

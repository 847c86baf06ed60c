/*
 * Negative-button handler of the edit-group dialog in WayOfFindGroupActivity; it only hides the
 * mWayOfFind row and changes no fields, so nothing is queued for saving.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.DialogInterface;
import android.view.View;

class FindCancelDialogListener implements DialogInterface.OnClickListener {
    final WayOfFindGroupActivity activity;

    FindCancelDialogListener(WayOfFindGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mWayOfFind.setVisibility(View.GONE);
    }
}

/*
 * DialogHelper button callback that closes the dialog it was invoked on and does nothing else, so
 * the activity's state stays as it was.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.DialogInterface;

import com.base.dialog.DialogHelper;

class DismissProcessor implements DialogHelper.ButtonCallback {
    final GroupDetailActivity activity;

    DismissProcessor(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void process(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

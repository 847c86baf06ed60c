/*
 * Continue-editing button of confirmExit's dialog: it only dismisses the dialog, so the activity
 * stays open with the typed text intact.
 */
package com.evteria.live.communication.group.modules.edit;

import android.content.DialogInterface;

import com.base.dialog.DialogHelper;

class ContinueEditListener implements DialogHelper.ButtonCallback {
    final GroupEditActivity activity;

    ContinueEditListener(GroupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void process(final DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

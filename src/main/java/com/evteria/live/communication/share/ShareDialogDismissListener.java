/*
 * Button listener that clears the activity's dialogShowing flag and then dismisses the dialog the
 * click came from.
 */
package com.evteria.live.communication.share;

import android.content.DialogInterface;

class ShareDialogDismissListener implements DialogInterface.OnClickListener {
    final ShareCardActivity activity;

    ShareDialogDismissListener(ShareCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialogShowing = false;
        dialog.dismiss();
    }
}

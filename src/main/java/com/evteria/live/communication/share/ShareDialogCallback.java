/*
 * Bridges ShareCardDialog's buttons to the activity. Both paths clear dialogShowing first; confirm
 * then runs confirmSelection, and cancel dismisses the stored dialog.
 */
package com.evteria.live.communication.share;

class ShareDialogCallback implements ShareCardDialog.ShareCardDialogCallback {
    final ShareCardActivity activity;
    final ShareCardDialog dialog;

    ShareDialogCallback(ShareCardActivity activity, ShareCardDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        this.activity.dialogShowing = false;
        this.activity.confirmSelection();
    }

    @Override
    public void onCancel() {
        activity.dialogShowing = false;
        dialog.dismiss();
    }
}

/*
 * Forwards a click on ShareCardDialog's negative button to the callback's onCancel. A null
 * callback makes the click a no-op here; the stored dialog is not read.
 */
package com.evteria.live.communication.share;

import android.content.DialogInterface;

class ShareCardCancelListener implements DialogInterface.OnClickListener {
    final ShareCardDialog dialog;
    final ShareCardDialog.ShareCardDialogCallback callback;

    ShareCardCancelListener(ShareCardDialog dialog, ShareCardDialog.ShareCardDialogCallback dialogCallback) {
        this.dialog = dialog;
        this.callback = dialogCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}

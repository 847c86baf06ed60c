/*
 * Forwards a click on SharePreviewDialog's send button to the callback's onConfirm; a null
 * callback makes the click a no-op here.
 */
package com.evteria.live.communication.share;

import android.content.DialogInterface;

class SharePreviewConfirmListener implements DialogInterface.OnClickListener {
    final SharePreviewDialog preview;
    final SharePreviewDialog.SharePreviewCallback callback;

    SharePreviewConfirmListener(SharePreviewDialog preview, SharePreviewDialog.SharePreviewCallback dialogCallback) {
        this.preview = preview;
        this.callback = dialogCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onConfirm();
        }
    }
}

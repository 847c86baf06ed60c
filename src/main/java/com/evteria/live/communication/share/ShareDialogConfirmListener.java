/*
 * Handles a click on a preview dialog button by calling the callback's onCancel; nothing happens
 * when no callback is set.
 */
package com.evteria.live.communication.share;

import android.content.DialogInterface;

class ShareDialogConfirmListener implements DialogInterface.OnClickListener {
	final SharePreviewDialog dialog;
	final SharePreviewDialog.SharePreviewCallback callback;
	ShareDialogConfirmListener(SharePreviewDialog dialog, SharePreviewDialog.SharePreviewCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			callback.onCancel();
		}
	}
}

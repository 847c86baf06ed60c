/*
 * Shows the download confirmation dialog posted by AnimeUtils.showDownloadDialog, with messageRes
 * as the message and message as the secondary title. The download button runs clickListener,
 * cancel only closes the dialog, and the dismiss callback is attached to it.
 */
package com.evteria.live.common.smiley.animation;

import android.content.Context;
import android.content.DialogInterface;

import com.base.dialog.MyAlertDialog;
import com.live.module.common.R;

final class ShowDownloadDialogRunnable implements Runnable {
	final Context context;
	final int messageRes;
	final String message;
	final MyAlertDialog.DismissCallback callback;
	final DialogInterface.OnClickListener clickListener;

	ShowDownloadDialogRunnable(Context context, int messageRes, String message,
							   MyAlertDialog.DismissCallback callback, DialogInterface.OnClickListener clickListener) {
		this.context = context;
		this.messageRes = messageRes;
		this.message = message;
		this.callback = callback;
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		new MyAlertDialog.Builder(context)
				.setMessageRes(messageRes)
				.setTitle2(message)
				.setShowTitleLine(true)
				.setDismissCallback(callback)
				.setPositiveButtonRes(R.string.download, clickListener)
				.setNegativeButtonRes(R.string.cancel, null)
				.showBottom();
	}
}

/*
 * Dialog button handler that only dismisses the dialog, leaving the selection activity and its
 * state untouched.
 */
package com.evteria.live.communication.group;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final GroupMemSelectActivity activity;

	DismissClickListener(GroupMemSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

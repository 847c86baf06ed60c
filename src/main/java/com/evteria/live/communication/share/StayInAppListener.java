/*
 * Finishes the share activity with success but keeps the app in the foreground, while
 * MoveToBackListener also sends the task to the background.
 */
package com.evteria.live.communication.share;

import android.content.DialogInterface;

class StayInAppListener implements DialogInterface.OnClickListener {
	final ForwardShareObjectCallback parent;
	StayInAppListener(ForwardShareObjectCallback parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.finishWithResult(true);
	}
}

/*
 * Sends the whole task to the background and then finishes the share activity with a success
 * result.
 */
package com.evteria.live.communication.share;

import android.content.DialogInterface;

// get_back 按钮的点击回调
class MoveToBackListener implements DialogInterface.OnClickListener {
	final ForwardShareObjectCallback parent;
	MoveToBackListener(ForwardShareObjectCallback parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.moveTaskToBack(true);
		parent.activity.finishWithResult(true);
	}
}

/*
 * Clears the activity's share-dialog flag when back is pressed on a dialog.
 */
package com.evteria.live.communication.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
	final MiLiaoShareActivity activity;
	DialogBackKeyListener(MiLiaoShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
		// Back yields both down and up events; the flag is cleared on whichever arrives while it
		// is set.
		if (keyCode == KeyEvent.KEYCODE_BACK && activity.mIsShowingShareWebDialog) {
			activity.mIsShowingShareWebDialog = false;
		}
		// Returning false lets the dialog handle back as usual.
		return false;
	}
}

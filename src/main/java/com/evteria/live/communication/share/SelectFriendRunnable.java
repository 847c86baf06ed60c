/*
 * Launches the friend selection screen, passing along the adapter's current multi-select state and
 * the selection state.
 */
package com.evteria.live.communication.share;

import com.evteria.live.communication.chat.common.ui.activity.SelectFriendActivity;

class SelectFriendRunnable implements Runnable {
	final SelectFriendCallback callback;
	SelectFriendRunnable(SelectFriendCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		SelectFriendActivity.startWithMode(callback.activity, true, callback.activity.mShareAdapter.isSelectionActive(),
				callback.activity, callback.adapter);
	}
}

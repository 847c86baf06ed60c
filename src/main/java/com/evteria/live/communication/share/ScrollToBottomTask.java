/*
 * Scrolls the avatar row to its right end for the layout listener that queued it.
 */
package com.evteria.live.communication.share;

import android.view.View;

class ScrollToBottomTask implements Runnable {
	final ScrollOnLayoutListener listener;
	ScrollToBottomTask(ScrollOnLayoutListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.activity.mAvatarScrollView.fullScroll(View.FOCUS_RIGHT);
	}
}

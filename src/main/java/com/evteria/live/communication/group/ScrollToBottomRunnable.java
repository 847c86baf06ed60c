/*
 * Scrolls the activity's avatar scroll view fully to the right, reaching the activity through the
 * listener that posted this task.
 */
package com.evteria.live.communication.group;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
	final ScrollOnLayoutListener listener;

	ScrollToBottomRunnable(ScrollOnLayoutListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.avatarScroll.fullScroll(ScrollView.FOCUS_RIGHT);
	}
}

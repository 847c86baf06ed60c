/*
 * On each global layout pass, posts a task that scrolls the activity's avatar strip fully to the
 * right.
 */
package com.evteria.live.communication.group;

import android.view.ViewTreeObserver;

class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final GroupMemSelectActivity activity;

	ScrollOnLayoutListener(GroupMemSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Posting defers the scroll until the current layout pass has finished.
		activity.avatarScroll.post(new ScrollToBottomRunnable(this));
	}
}

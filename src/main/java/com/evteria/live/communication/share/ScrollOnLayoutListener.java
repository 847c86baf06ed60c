/*
 * After each layout pass, queues a scroll of the avatar row to its right end.
 */
package com.evteria.live.communication.share;

import android.view.ViewTreeObserver;

class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final MiLiaoShareActivity activity;

	ScrollOnLayoutListener(MiLiaoShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onGlobalLayout() {
		// Posting runs the scroll after the current layout has finished.
		activity.mAvatarScrollView.post(new ScrollToBottomTask(this));
	}
}

/*
 * Scrolls the avatar row to its right end, reaching the activity directly.
 */
package com.evteria.live.communication.share;

import android.view.View;

class ScrollToEndTask implements Runnable {
	final MiLiaoShareActivity activity;
	ScrollToEndTask(MiLiaoShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.mAvatarScrollView.fullScroll(View.FOCUS_RIGHT);
	}
}

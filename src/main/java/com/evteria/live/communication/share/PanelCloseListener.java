/*
 * Closes the share panel, finishing the activity with a failure result.
 */
package com.evteria.live.communication.share;

import android.view.View;

class PanelCloseListener implements View.OnClickListener {
	final MiLiaoShareActivity activity;
	PanelCloseListener(MiLiaoShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finishWithResult(false);
	}
}

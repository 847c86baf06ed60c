/*
 * Click handler that sends the data holder's current position under the key "show_mode", with
 * request code 355, to the activity's listener, then finishes the activity.
 */
package com.evteria.live.communication.group;

import android.os.Bundle;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final GroupMemSelectActivity activity;

	ConfirmClickListener(GroupMemSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle data = new Bundle();
		data.putInt("show_mode", activity.dataHolder.getPosition());
		if (activity.listener != null) {
			activity.listener.onFragmentResult(activity.resultCode, 355, data);
		}
		// Finishing is outside the null check, so the screen closes on confirm even when no
		// listener is set.
		activity.finish();
	}
}

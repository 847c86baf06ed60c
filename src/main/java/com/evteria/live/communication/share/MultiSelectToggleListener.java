/*
 * Toggles the contact list between single and multi selection, or opens the share dialog when
 * multi selection already has picks.
 */
package com.evteria.live.communication.share;

import android.view.View;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;

class MultiSelectToggleListener implements View.OnClickListener {
	final MiLiaoShareActivity activity;
	MultiSelectToggleListener(MiLiaoShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// With contacts picked in multi mode, a click confirms instead of toggling, so the
		// selection is kept.
		if (activity.mSelectedContactList.size() > 0) {
			if (activity.mShareAdapter.isSelectionActive()) {
				activity.showShareDialog();
				return;
			}
		}
		activity.mShareAdapter.setSelectable(!activity.mShareAdapter.isSelectionActive());
		if (activity.mShareAdapter.isSelectionActive()) {
			// Entering multi mode clears earlier picks, and the label switches to cancel.
			activity.mSelectedContactList.clear();
			activity.mRightTextTv.setText(GlobalData.getApplication().getString(
					R.string.cancel));
		} else {
			activity.mRightTextTv.setText(GlobalData.getApplication().getString(
					R.string.multi_select));
		}
	}
}

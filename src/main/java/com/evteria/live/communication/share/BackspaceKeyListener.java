/*
 * Lets backspace in an empty search box remove the newest selected contact, unchecking it in the
 * share adapter and dropping its avatar from the activity.
 */
package com.evteria.live.communication.share;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

class BackspaceKeyListener implements View.OnKeyListener {
	final MiLiaoShareActivity activity;

	BackspaceKeyListener(MiLiaoShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down counts, so each press removes one contact; when the box holds text,
		// backspace just edits it.
		if (keyCode == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN && TextUtils
				.isEmpty(activity.mSearchEditText.getText().toString())) {
			if (activity.mShowAvatarViewList.size() > 0) {
				final String id = activity.mShowAvatarViewList.get(activity.mShowAvatarViewList.size() - 1);
				activity.mShareAdapter.removeCheckedStatus(Long.parseLong(String.valueOf(id)));
				activity.removeAvatar(id);
			}
		}
		// Returning false leaves the event unconsumed, so the text field still receives it.
		return false;
	}
}

/*
 * Reacts to edits in the activity's search field: when the trimmed text differs from the last
 * handled text, it enters or exits search mode and shows the contacts filtered by that text.
 */
package com.evteria.live.communication.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

class SearchTextWatcher implements TextWatcher {
	final GroupMemSelectActivity activity;
	/**
	 * Last trimmed query handled; it starts empty, so clearing an already empty field does
	 * nothing.
	 */
	String lastText;

	SearchTextWatcher(GroupMemSelectActivity activity) {
		this.activity = activity;
		lastText = "";
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// no-op
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// no-op
	}

	@Override
	public void afterTextChanged(Editable s) {
		String current = activity.searchEdit.getText().toString().trim();
		// The comparison uses trimmed text, so adding spaces after "ab" yields "ab" again and
		// triggers no refilter.
		if (current.equals(lastText)) {
			return;
		}
		lastText = current;

		if (!TextUtils.isEmpty(current)) {
			activity.enterSearchMode();
		} else {
			activity.exitSearchMode();
		}
		// Filtering runs in both branches, so leaving search mode also refreshes the list using
		// the empty query.
		List<FriendsContactItem> filtered = activity.filterMembers(activity.dataHolder.getContacts(), current);
		activity.showMembers(filtered);
	}
}

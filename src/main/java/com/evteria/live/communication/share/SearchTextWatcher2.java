/*
 * Runs a contact search as the search text changes, and restores the selection tabs when the text
 * is cleared.
 */
package com.evteria.live.communication.share;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.HashSet;

class SearchTextWatcher2 implements TextWatcher {
	final MiLiaoShareActivity activity;

	SearchTextWatcher2(MiLiaoShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field itself rather than the Editable passed in.
		String content = activity.mSearchEditText.getText().toString();
		if (!TextUtils.isEmpty(content)) {
			activity.hideSelectTabs();
			// A new exclusion set is built on every change and passed along with the query.
			HashSet<Long> removeSet = new HashSet<Long>();
			// 搜索结果中排除该 uid
			removeSet.add(2334L);
			activity.mFilterHelper.searchContacts(content, removeSet);
		} else {
			// Empty text ends the search and shows the tabs again.
			activity.showSelectTabs();
		}
	}
}

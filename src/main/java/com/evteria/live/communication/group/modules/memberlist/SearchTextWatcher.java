/*
 * Reacts to edits of the search field only while the activity is in search mode. Non-blank trimmed
 * text shows the clear button and starts searchMembers with a lowercase query; blank text hides
 * the clear button and empty view and empties the list.
 */
package com.evteria.live.communication.group.modules.memberlist;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final GroupMemberListExActivity activity;

    SearchTextWatcher(GroupMemberListExActivity activity) {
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
        if (activity.inSearchMode) {
            // Text is trimmed before the blank check, so "  Ab " searches for "ab" and spaces
            // alone count as blank.
            String queryText = activity.searchEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(queryText)) {
                activity.searchClose.setVisibility(View.VISIBLE);
                activity.searchMembers(queryText.toLowerCase());
            } else {
                activity.searchClose.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.GONE);
                activity.mMemberAdapter.clear();
            }
        }
    }

}

/*
 * Filters the group-creation contacts as the search text changes. afterTextChanged trims the text
 * and ignores it if equal to the last query; non-empty text turns search mode on and shows
 * contacts matching the keyword, empty text turns it off and shows every contact in the selection
 * state.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

class GroupSearchWatcher implements TextWatcher {
    String lastQuery;

    final SelectToCreateGroupActivity activity;

    GroupSearchWatcher(SelectToCreateGroupActivity groupActivity) {
        this.activity = groupActivity;
        // An empty start means a blank box first seen does nothing.
        this.lastQuery = "";
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String query = this.activity.searchEdit.getText().toString().trim();
        // Trimmed comparison: adding only spaces, e.g. "bo " after "bo", runs no new search.
        if (query.equals(this.lastQuery)) {
            return;
        }
        this.lastQuery = query;
        if (!TextUtils.isEmpty(query)) {
            this.activity.setSearchMode(true);
            List<FriendsContactItem> friends = this.activity.filterContacts(this.activity.selectionState.getContacts(), query);
            this.activity.onContactsLoaded(friends);
        } else if (this.activity.selectionState.getContacts() != null) {
            this.activity.setSearchMode(false);
            this.activity.onContactsLoaded(this.activity.selectionState.getContacts());
        }
    }
}

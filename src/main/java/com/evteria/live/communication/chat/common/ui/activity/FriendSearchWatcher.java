/*
 * Filters the friend picker as the search text changes. Only afterTextChanged acts: it trims the
 * text, skips a repeat of the last query, and either enters search mode with contacts matching the
 * keyword or leaves it and shows every configured contact.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

class FriendSearchWatcher implements TextWatcher {
    String lastQuery;

    final SelectFriendActivity activity;

    FriendSearchWatcher(SelectFriendActivity friendActivity) {
        this.activity = friendActivity;
        // Starting from empty means a blank box triggers nothing.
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
        // Trimming first means trailing spaces count as no change, e.g. "ann " after "ann".
        if (query.equals(this.lastQuery)) {
            return;
        }
        this.lastQuery = query;
        if (!TextUtils.isEmpty(query)) {
            this.activity.enterSearchMode();
            List<FriendsContactItem> results = this.activity.filterByKeyword(this.activity.selectConfig.getContacts(), query);
            this.activity.onSearchResult(results);
        } else if (this.activity.selectConfig.getContacts() != null) {
            this.activity.exitSearchMode();
            this.activity.onSearchResult(this.activity.selectConfig.getContacts());
        }
    }
}

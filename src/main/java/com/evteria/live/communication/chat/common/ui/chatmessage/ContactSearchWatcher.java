/*
 * Watches the contacts search field and, after each edit, either starts a search or restores the
 * full contact list.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.HashSet;

class ContactSearchWatcher implements TextWatcher {
    final ContactsFragment fragment;

    ContactSearchWatcher(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field's current text rather than the Editable argument; a non-empty keyword
        // shows the clear button and starts a search with an empty HashSet.
        String keyword = fragment.searchEditText.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            fragment.closeButton.setVisibility(View.VISIBLE);
            fragment.searchTask.searchContacts(keyword, new HashSet<Long>());
        } else {
            // Empty text hides the clear button and empty view, then calls loadContacts(null),
            // which shows the cached list if one is held.
            fragment.closeButton.setVisibility(View.GONE);
            fragment.emptyView.setVisibility(View.GONE);
            fragment.loadContacts(null);
        }
    }
}

/*
 * Clears the search text and calls loadContacts(null), which shows the cached list if one is held
 * and otherwise loads from the store.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

class ContactsClearClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    ContactsClearClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchEditText.setText("");
        fragment.loadContacts(null);
    }
}

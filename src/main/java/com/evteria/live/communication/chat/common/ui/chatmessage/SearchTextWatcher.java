/*
 * Filters the friend list as the search text changes. Trimmed text equal to the previous value is
 * ignored, so typing a trailing space triggers no reload. Non-empty text enters search mode and
 * shows the name-filtered contacts, and cleared text exits search mode and restores the full list.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

class SearchTextWatcher implements TextWatcher {
    String lastText;
    final FriendsSelectFragment owner;

    SearchTextWatcher(FriendsSelectFragment owner) {
        this.owner = owner;
        // Starting from an empty string means an empty field does nothing until text is typed.
        lastText = "";
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = owner.searchEdit.getText().toString().trim();
        if (text.equals(lastText)) {
            return;
        }
        lastText = text;

        List<FriendsContactItem> contacts;
        if (!TextUtils.isEmpty(text)) {
            owner.enterSearchMode();
            contacts = owner.filterByName(owner.selectConfig.getContacts(), text);
            owner.onContactsLoaded(contacts);
        } else if (owner.selectConfig.getContacts() != null) {
            owner.exitSearchMode();
            owner.onContactsLoaded(owner.selectConfig.getContacts());
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

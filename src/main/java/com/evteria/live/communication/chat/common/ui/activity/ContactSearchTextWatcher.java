package com.evteria.live.communication.chat.common.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the phone contact list as the search text changes. While a query is still loading
 * nothing new starts: ContactCursorSubscriber compares the box with the finished query and runs
 * the newest text itself.
 */
class ContactSearchTextWatcher implements TextWatcher {

    final ContactSelectActivity activity;

    ContactSearchTextWatcher(ContactSelectActivity activity) {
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
        if (!activity.queryActive) {
            activity.queryContacts(s.toString());
        }
    }
}

/*
 * Drives the share screen's search from the text field. After each edit, non-empty text hides the
 * selector rows and asks the contacts presenter for matches. Empty text brings back the selector
 * rows and the full list.
 */
package com.evteria.live.communication.share;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.HashSet;

class SearchTextWatcher implements TextWatcher {
    final ShareCardActivity activity;

    SearchTextWatcher(ShareCardActivity activity) {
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
        // Reads the field itself rather than the Editable argument. Both hold the same text here.
        String text = activity.searchEditText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            activity.hideSelectorLayouts();
            // Results come back through ShareCardActivity.onLoaded. The empty set is passed fresh
            // on every keystroke.
            activity.contactPresenter.searchContacts(text, new HashSet<Long>());
        } else {
            // Clearing the field, for example by deleting the last character, restores the
            // unfiltered contacts list.
            activity.showSelectorLayouts();
        }
    }

}

/*
 * Handles the keyboard action key in the contacts search field.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.base.keyboard.KeyboardUtils;

class ContactsEditorActionListener implements TextView.OnEditorActionListener {
    final ContactsFragment fragment;

    ContactsEditorActionListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed: the keyboard is hidden and true is returned, since
        // searching already runs from the text watcher on each edit; other actions return false
        // and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboardImmediately(fragment.getActivity());
            return true;
        }
        return false;
    }
}

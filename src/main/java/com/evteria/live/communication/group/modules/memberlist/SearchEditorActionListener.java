package com.evteria.live.communication.group.modules.memberlist;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.base.keyboard.KeyboardUtils;

/**
 * The keyboard's search key runs the search for the typed text and closes the keyboard.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final GroupMemberListExActivity activity;

    SearchEditorActionListener(GroupMemberListExActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchMembers(activity.searchEditText.getText().toString().trim().toLowerCase());
            KeyboardUtils.hideKeyboard(activity, activity.searchEditText);
            return true;
        }
        return false;
    }
}

package com.evteria.live.communication.group.modules.groupdetail.info;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the cursor of the description editor at the end of what was typed.
 */
class GroupEditDescTextWatcher implements TextWatcher {

    final GroupEditDescActivity activity;

    GroupEditDescTextWatcher(GroupEditDescActivity activity) {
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
        if (activity.descEdit.getSelectionEnd() != s.length()) {
            activity.descEdit.setSelection(s.length());
        }
    }
}

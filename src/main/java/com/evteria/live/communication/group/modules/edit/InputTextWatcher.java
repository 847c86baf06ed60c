package com.evteria.live.communication.group.modules.edit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the title bar's done button as the text changes (an empty group name cannot be
 * saved).
 */
class InputTextWatcher implements TextWatcher {

    final GroupEditActivity activity;

    InputTextWatcher(GroupEditActivity activity) {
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
        activity.refreshRightButton();
    }
}

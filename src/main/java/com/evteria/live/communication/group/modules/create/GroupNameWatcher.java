/*
 * Re-runs the commit button check after each edit to the group name, so the button turns on or off
 * as the trimmed name becomes non-empty or empty.
 */
package com.evteria.live.communication.group.modules.create;

import android.text.Editable;
import android.text.TextWatcher;

class GroupNameWatcher implements TextWatcher {
    final CreateGroupByTypeActivity activity;

    GroupNameWatcher(CreateGroupByTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        activity.updateCommitButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

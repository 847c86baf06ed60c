package com.xiaomi.channel.ui.muc;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Clearing FindMucActivity's search box leaves search mode and shows the sort mode's list again,
 * as the back key does.
 */
class SearchTextWatcher implements TextWatcher {
    private final FindMucActivity activity;

    SearchTextWatcher(FindMucActivity activity) {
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
        if (TextUtils.isEmpty(s) && activity.searchMode) {
            activity.searchMode = false;
            activity.refreshList();
        }
    }
}

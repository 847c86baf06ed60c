/*
 * Drives the file chooser's search. Empty text leaves search mode and shows the full list, while
 * any other text enters search mode and filters the search adapter by it.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final ChooseFileActivity activity;

    SearchTextWatcher(ChooseFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String key;
        // Null and empty input both become "", so one check below covers both.
        if (TextUtils.isEmpty(charSequence)) {
            key = "";
        } else {
            key = charSequence.toString();
        }
        if (TextUtils.isEmpty(key)) {
            this.activity.setSearchMode(false);
            // The empty view is hidden because the full list is shown again.
            this.activity.emptyView.setVisibility(View.GONE);
            this.activity.fileList.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.setSearchMode(true);
        this.activity.searchAdapter.filterFiles(key, this.activity.searchEditText);
        // Focus is requested again after filtering so typing continues in the search box.
        this.activity.searchEditText.requestFocus();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

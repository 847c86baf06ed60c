/*
 * Runs a place search as the location search text changes, passing the trimmed text to
 * searchInCity, and shows the clear button only while that text is non-empty.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class LocationSearchWatcher implements TextWatcher {

    final LocationSelectActivity activity;

    LocationSearchWatcher(LocationSelectActivity selectActivity) {
        this.activity = selectActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String city = this.activity.searchEditText.getText().toString().trim();
        // Whitespace-only text counts as empty: no search runs and the clear button hides.
        if (TextUtils.isEmpty(city)) {
            this.activity.closeView.setVisibility(View.GONE);
            return;
        }
        this.activity.searchInCity(city);
        this.activity.closeView.setVisibility(View.VISIBLE);
    }
}

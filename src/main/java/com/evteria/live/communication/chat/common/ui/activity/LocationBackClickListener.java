/*
 * Back button of the location picker: hides the soft keyboard first so it does not linger, then
 * runs the activity's normal back handling.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

import com.base.keyboard.KeyboardUtils;

class LocationBackClickListener implements View.OnClickListener {

    final LocationSelectActivity activity;

    LocationBackClickListener(LocationSelectActivity selectActivity) {
        this.activity = selectActivity;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboardImmediately(this.activity);
        this.activity.onBackPressed();
    }
}

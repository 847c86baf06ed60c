package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

/**
 * The send button: hands the chosen place back to the chat and closes the picker.
 */
class LocationRefreshClickListener implements View.OnClickListener {

    final LocationSelectActivity activity;

    LocationRefreshClickListener(LocationSelectActivity selectActivity) {
        this.activity = selectActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishWithResult();
    }
}

/*
 * Handles the title bar back button on the location screen by passing the press to the hosting
 * activity's back handling.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    private final LocationShowFragment locationFragment;

    BackClickListener2(LocationShowFragment lf) {
        locationFragment = lf;
    }

    @Override
    public void onClick(View v) {
        locationFragment.getActivity().onBackPressed();
    }
}

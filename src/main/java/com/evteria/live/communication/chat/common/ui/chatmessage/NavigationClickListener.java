/*
 * Starts navigation from the user's position to the shown location when the navigation text is
 * tapped.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    private final LocationShowFragment locationFragment;

    NavigationClickListener(LocationShowFragment lf) {
        locationFragment = lf;
    }

    @Override
    public void onClick(View v) {
        locationFragment.startNavigation();
    }
}

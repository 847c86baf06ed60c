/*
 * Click handler that sends a tap on its view to the selection activity's onBackPressed, the same
 * as the system back key.
 */
package com.evteria.live.communication.background;

import android.view.View;

class BackSelectClickListener implements View.OnClickListener {

    final BackgroundSelectActivity activity;

    BackSelectClickListener(BackgroundSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}

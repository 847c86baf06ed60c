/*
 * Click handler that finishes the RedbagReceiveActivity it was built with, whichever view it is
 * attached to.
 */
package com.evteria.live.communication.chat.redbag;

import android.view.View;

class CloseReceiveClickListener implements View.OnClickListener {
    final RedbagReceiveActivity activity;

    CloseReceiveClickListener(RedbagReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}

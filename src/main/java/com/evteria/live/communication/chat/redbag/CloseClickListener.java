/*
 * Click handler that finishes the RedbagOpenOrSendActivity it was built with, closing that screen.
 */
package com.evteria.live.communication.chat.redbag;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final RedbagOpenOrSendActivity activity;

    CloseClickListener(RedbagOpenOrSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}

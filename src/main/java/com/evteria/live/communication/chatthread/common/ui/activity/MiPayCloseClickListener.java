/*
 * Back button handler for MiPayNotifyActivity's title bar; it finishes the activity directly
 * rather than going through onBackPressed.
 */
package com.evteria.live.communication.chatthread.common.ui.activity;

import android.view.View;

class MiPayCloseClickListener implements View.OnClickListener {
    final MiPayNotifyActivity activity;
    MiPayCloseClickListener(final MiPayNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

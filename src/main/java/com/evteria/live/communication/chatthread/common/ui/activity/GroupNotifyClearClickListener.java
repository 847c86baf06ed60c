/*
 * Handles the clear button on the right of GroupNotifyActivity's title bar by opening the
 * confirmation dialog, which the activity builds once and reuses.
 */
package com.evteria.live.communication.chatthread.common.ui.activity;

import android.view.View;

class GroupNotifyClearClickListener implements View.OnClickListener {
    final GroupNotifyActivity activity;
    GroupNotifyClearClickListener(final GroupNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.showClearDialog();
    }

}

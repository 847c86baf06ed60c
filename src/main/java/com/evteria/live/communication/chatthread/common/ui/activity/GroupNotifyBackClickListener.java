/*
 * Click handler for the back button on GroupNotifyActivity's title bar; it forwards the click to
 * the activity's onBackPressed.
 */
package com.evteria.live.communication.chatthread.common.ui.activity;

import android.view.View;

class GroupNotifyBackClickListener implements View.OnClickListener {
    final GroupNotifyActivity activity;
    GroupNotifyBackClickListener(final GroupNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v){
        activity.onBackPressed();
    }
}

/*
 * View click handler that closes GroupNearDetailActivity by calling finish on it.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.view.View;

class GroupNearCloseListener implements View.OnClickListener {
    final GroupNearDetailActivity activity;

    GroupNearCloseListener(GroupNearDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

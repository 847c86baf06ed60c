/*
 * View click handler that sends the toolbar back button to the activity's onBackPressed, so it
 * acts like the system back key.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.view.View;

class ToolbarBackListener implements View.OnClickListener {
    final GroupForbiddenSetActivity activity;

    ToolbarBackListener(GroupForbiddenSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

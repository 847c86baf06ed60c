/*
 * Handles the title bar's back button.
 */
package com.evteria.live.communication.group.modules.edit;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final GroupEditActivity activity;

    BackClickListener(GroupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Announcement editing (type 2) goes through confirmExit, which may ask before discarding
        // changes; the other types go straight back.
        if (activity.mEditType == 2) {
            activity.confirmExit();
            return;
        }
        activity.onBackPressed();
    }
}

/*
 * Dialog click handler that passes the chosen list item to GroupDetailActivity; any index other
 * than 0 or 1 matches neither branch, so the click does nothing.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.DialogInterface;

class ActionChoiceListener implements DialogInterface.OnClickListener {
    final GroupDetailActivity activity;

    ActionChoiceListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles the chosen item: 0 shares the group, 1 opens the report page.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.shareGroup();
        } else if (which == 1) {
            activity.openReportPage();
        }
    }
}

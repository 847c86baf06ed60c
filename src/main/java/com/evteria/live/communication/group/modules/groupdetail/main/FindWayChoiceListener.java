/*
 * Handles a pick in the find-way list, whose items are group_id_or_key then group_id_only. Index 0
 * maps to mWay 1 and index 1 to mWay 2; the which < 2 guard ignores any other index and leaves
 * state unchanged.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.DialogInterface;
import android.util.Log;

class FindWayChoiceListener implements DialogInterface.OnClickListener {
    final WayOfFindGroupActivity activity;
    final String[] select_manager;

    FindWayChoiceListener(WayOfFindGroupActivity activity, String[] select_manager) {
        this.activity = activity;
        this.select_manager = select_manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which < 2) {
            activity.mWayOfFindTv.setText(select_manager[which]);
            activity.mWay = which + 1;
            Log.e(activity.TAG, String.valueOf(activity.mWay));
            activity.updateSaveBtn();
        }
    }
}

/*
 * Save button of WayOfFindGroupActivity: sends the current mWay and mOpen to the presenter with
 * mCallback and closes at once without waiting for the reply; a null presenter makes it a no-op.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.view.View;

class FindSaveClickListener implements View.OnClickListener {
    final WayOfFindGroupActivity activity;

    FindSaveClickListener(WayOfFindGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mGroupAdminPresenter != null) {
            activity.mGroupAdminPresenter.setFindWay(activity.groupId, activity.mWay, activity.mCallback, activity.mOpen);
            activity.finish();
        }
    }
}

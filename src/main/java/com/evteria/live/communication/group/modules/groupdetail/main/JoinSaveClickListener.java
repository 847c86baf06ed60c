/*
 * Save button of WayOfJoinGroupActivity: sends the current first way, second way and switch state
 * for groupId to the presenter and closes without waiting; a null presenter makes it a no-op.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.view.View;

class JoinSaveClickListener implements View.OnClickListener {
    final WayOfJoinGroupActivity activity;

    JoinSaveClickListener(WayOfJoinGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mGroupAdminPresenter != null) {
            activity.mGroupAdminPresenter.setJoinWay(activity.groupId, activity.mCurrentFirst, activity.mCurrentSecond, activity.mCurrentIsOpen);
            activity.finish();
        }
    }
}

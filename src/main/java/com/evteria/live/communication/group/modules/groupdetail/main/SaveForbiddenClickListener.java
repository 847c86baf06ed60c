/*
 * Toggles the forbid-members screen between view and edit mode from the title bar's right button.
 * When it finishes with selected ids, it asks forbidPresenter to apply them.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.view.View;

import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.R;

class SaveForbiddenClickListener implements View.OnClickListener {
    final GroupForbiddenSetActivity activity;

    SaveForbiddenClickListener(GroupForbiddenSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button text picks the branch: the finish string means edit mode is active and this
        // click saves.
        if (activity.titleBar.getRightTextBtn().getText().equals(activity.getResources().getString(R.string.gallery_finish))) {
            // With no selected ids there is nothing to send, so a delayed success toast shows and
            // edit mode ends without a request.
            if (activity.removedUserIds == null || activity.removedUserIds.size() <= 0) {
                ToastHelper2.showResIdDelayed(R.string.save_succeeded, 1000L);
                activity.setEditMode(false);
                return;
            }
            // Duration 0 is sent together with role 1 for all selected ids.
            activity.forbidDuration = 0;
            // 设置禁言
            activity.forbidPresenter.setMemberRoles(activity
                    .groupId, UserInfoManager2.getInstance().getUid(), activity.removedUserIds, 1, activity.forbidDuration);
        } else {
            activity.setEditMode(true);
        }
        // Runs on both the save path and the enter-edit path, but not after the early return.
        activity.adapter.setMembers(activity.forbiddenMembers);
    }
}

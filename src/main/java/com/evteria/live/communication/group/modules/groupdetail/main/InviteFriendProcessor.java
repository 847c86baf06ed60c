/*
 * Positive-button callback that asks the activity's settingPresenter to quit the group for the
 * current user id. Nothing happens when settingPresenter is null, and the dialog is not dismissed
 * here.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.DialogInterface;

import com.base.dialog.DialogHelper;
import com.mi.live.data.account.UserAccountManager;

class InviteFriendProcessor implements DialogHelper.ButtonCallback {
    final GroupDetailActivity activity;

    InviteFriendProcessor(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void process(DialogInterface dialog, int which) {
        if (activity.settingPresenter != null) {
            activity.settingPresenter.quitGroup(activity.groupId, UserAccountManager.getInstance().getUserId());
        }
    }
}

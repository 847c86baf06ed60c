/*
 * Calls the activity's managerPresenter to disband the group with its groupId, passing the current
 * account's user id. This callback does not dismiss the dialog.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.DialogInterface;

import com.base.dialog.DialogHelper;
import com.mi.live.data.account.UserAccountManager;

/**
 * Positive button of the destroy-group dialog: the owner dissolves the group.
 */
class MemberRemoveProcessor implements DialogHelper.ButtonCallback {
    final GroupMemberManagerActivity activity;

    MemberRemoveProcessor(GroupMemberManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void process(DialogInterface dialog, int which) {
        // managerPresenter is used without a null check, so it must be set before this dialog can
        // be confirmed.
        activity.managerPresenter.disbandGroup(activity.groupId, UserAccountManager.getInstance().getUserId());
    }
}

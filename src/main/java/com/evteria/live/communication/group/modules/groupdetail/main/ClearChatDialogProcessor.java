/*
 * Positive-button callback that asks ChatThreadSettingPresenter to clear the chat messages of the
 * activity's group, with a ClearChatResultCallback reporting the outcome as a toast.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.DialogInterface;

import com.base.dialog.DialogHelper;
import com.evteria.live.communication.chatthread.common.async.ChatThreadSettingPresenter;

class ClearChatDialogProcessor implements DialogHelper.ButtonCallback {
    final GroupDetailActivity activity;

    ClearChatDialogProcessor(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void process(DialogInterface dialog, int which) {
        // The group id is read from the activity when the button is pressed, not when the
        // processor is built.
        ChatThreadSettingPresenter.clearGroupChatMessage(
                activity.getGroupId(),
                new ClearChatResultCallback(this));
    }
}

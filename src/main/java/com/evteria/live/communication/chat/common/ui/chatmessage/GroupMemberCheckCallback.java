/*
 * Reacts to the check of whether the current user still belongs to the group: members see the
 * title bar's right button, while non-members have it hidden, get a delayed toast and are removed
 * from the chat.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.CurrentGroupInfoManager;

/**
 * 检测自己是否还是群成员的回调
 */
class GroupMemberCheckCallback implements CurrentGroupInfoManager.ValidCallback {
    final GroupChatMessageFragment chatFragment;

    GroupMemberCheckCallback(GroupChatMessageFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onResult(boolean isValid) {
        if (!isValid) {
            chatFragment.titleBar.getRightImageBtn().setVisibility(View.INVISIBLE);
            ToastHelper2.showResIdDelayed(R.string.group_member_illegal, 3000L);
            // The exit runs 1.5 s later through the fragment's UI handler.
            chatFragment.uiHandler.postDelayed(new ChatThreadExitRunnable(this), 1500L);
        } else {
            chatFragment.titleBar.getRightImageBtn().setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Reacts to the result of a group-membership check by opening a screen for the group, always from
 * the presenter's context. A true result opens the chat view for the group. A false result opens
 * the group detail screen in its invite form.
 */
package com.evteria.live.communication.group.modules.grouplist.presenter;

import com.base.callback.ResultCallback;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;

class GroupEnterCallback implements ResultCallback {
    final GroupSearchPresenter presenter;
    final long groupId;
    final String groupName;

    GroupEnterCallback(GroupSearchPresenter presenter, long groupId, String groupName) {
        this.presenter = presenter;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public void onObtain(Object o) {
        // The result is cast without a check. A non-Boolean object throws ClassCastException, and
        // null throws NullPointerException when openGroup unboxes it.
        openGroup((Boolean) o);
    }

    public void openGroup(Boolean result) {
        if (result) {
            ChatMessageActivity.DataHolder dataHolder = new ChatMessageActivity.DataHolder();
            dataHolder.uuid = groupId;
            dataHolder.toUserName = groupName;
            dataHolder.targetType = 2;
            dataHolder.chatType = 0;
            ChatMessageActivity.open(presenter.context, dataHolder);
        } else {
            GroupInfoDetailActivity.startWithInvite(presenter.context, groupId, 0L, "", true, 8);
        }
    }

    @Override
    public void onFailed(String errorMsg) {

    }
}

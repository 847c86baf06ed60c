/*
 * Main-thread handler for the group lookup result: it uses the current user's member record to
 * decide whether a checked group notification opens the group chat or the group detail page. The
 * activity comes from the owning adapter's weak reference, reached through parent.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.util.Pair;

import com.evteria.live.communication.chat.common.message.GroupNotifyMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;

import rx.functions.Action1;

class PairCallbackAction implements Action1<Pair<GroupMemberModel, GroupInfoModel>> {
    final GroupNotifyActionListener parent;
    final GroupNotifyMessageItem message;

    PairCallbackAction(GroupNotifyActionListener parent, GroupNotifyMessageItem message) {
        this.parent = parent;
        this.message = message;
    }

    public void onPairResult(Pair<GroupMemberModel, GroupInfoModel> result) {
        if (result == null) {
            return;
        }
        boolean isNotInGroupAndRemain;
        // Only the member record is consulted; a missing record, or one whose isForbidden is true,
        // leaves the flag false.
        if (result.first != null) {
            isNotInGroupAndRemain = !result.first.isForbidden();
        } else {
            isNotInGroupAndRemain = false;
        }
        if (isNotInGroupAndRemain) {
            // When the flag is true, ChatMessageActivity opens for the group, with the message's
            // group id as uuid, its title as the shown name and target type 2.
            ChatMessageActivity.DataHolder dataHolder = null;
            dataHolder = new ChatMessageActivity.DataHolder();
            dataHolder.uuid = this.message.getGroupId3();
            dataHolder.toUserName = this.message.getTitle();
            dataHolder.targetType = 2;
            ChatMessageActivity.open(this.parent.adapter.activityRef.get(), dataHolder);
        } else {
            // Otherwise the group detail page opens through startWithInvite, with this group id
            // and fixed values for the remaining arguments.
            GroupInfoDetailActivity.startWithInvite(this.parent.adapter.activityRef.get(), this.message.getGroupId3(), 0L, "", true, 4);
        }
    }

    @Override
    public void call(Pair<GroupMemberModel, GroupInfoModel> groupMemberModelGroupInfoModelPair) {
        onPairResult(groupMemberModelGroupInfoModelPair);
    }
}

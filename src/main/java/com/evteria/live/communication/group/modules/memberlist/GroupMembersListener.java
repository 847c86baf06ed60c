package com.evteria.live.communication.group.modules.memberlist;

import com.evteria.live.communication.group.CurrentGroupInfoManager.GroupMemberCallback;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.List;

/**
 * Shows the group's members when they are loaded and again whenever they change.
 */
class GroupMembersListener implements GroupMemberCallback {

    final GroupMemberListExActivity activity;

    GroupMembersListener(GroupMemberListExActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMembers(List<GroupMemberModel> members) {
        if (!activity.isFinishing()) {
            activity.showMembers(members);
        }
    }

    @Override
    public void onMembersChanged(List<GroupMemberModel> members) {
        if (!activity.isFinishing()) {
            activity.showMembers(members);
        }
    }
}

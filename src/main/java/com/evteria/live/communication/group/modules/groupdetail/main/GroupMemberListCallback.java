/*
 * Forwards member lists to the activity through the parent GroupLoadedCallback. The first delivery
 * and later changes both call bindMemberList with the list received, so the activity rebinds from
 * that list each time.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import java.util.List;

import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

class GroupMemberListCallback implements CurrentGroupInfoManager.GroupMemberCallback {
    final GroupLoadedCallback parent;

    GroupMemberListCallback(GroupLoadedCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onMembers(List<GroupMemberModel> memberList) {
        parent.activity.bindMemberList(memberList);
    }

    @Override
    public void onMembersChanged(List<GroupMemberModel> memberList) {
        parent.activity.bindMemberList(memberList);
    }
}

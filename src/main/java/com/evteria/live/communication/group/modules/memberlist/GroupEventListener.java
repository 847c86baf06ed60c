package com.evteria.live.communication.group.modules.memberlist;

import android.text.TextUtils;

import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

/**
 * Takes the group's current name from its loaded detail; the member list passes it on when it
 * opens a member's page or the add-friend screen.
 */
class GroupEventListener implements CurrentGroupInfoManager.GroupDetailCallback {

    final GroupMemberListExActivity activity;

    GroupEventListener(GroupMemberListExActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupDetail(GroupInfoModel groupDetail) {
        if (groupDetail != null && !TextUtils.isEmpty(groupDetail.getGroupName())) {
            activity.groupName = groupDetail.getGroupName();
        }
    }
}

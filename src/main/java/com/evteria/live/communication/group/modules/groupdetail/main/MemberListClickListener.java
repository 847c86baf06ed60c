/*
 * Opens the member list for the group in GroupDetailActivity, passing the viewer's privilege, the
 * group id and the group name. If groupInfo is still null, the click only logs a warning and
 * returns.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.view.View;

import com.base.log.MyLog;
import com.evteria.live.communication.group.modules.memberlist.GroupMemberListExActivity;

class MemberListClickListener implements View.OnClickListener {
    final GroupDetailActivity detailActivity;
    MemberListClickListener(GroupDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }
    @Override
    public void onClick(View v) {

        if (detailActivity.groupInfo == null) {
            MyLog.warnWithTag("GroupDetailActivity", "mInfoModel is null return...");
            return;
        }
        GroupMemberListExActivity.start(detailActivity, detailActivity.groupInfo.getMyPrivilege(),
                detailActivity.groupInfo.getGroupId(), detailActivity.groupInfo.getGroupName());
    }
}

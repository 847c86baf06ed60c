/*
 * Handles the loaded group detail: it may start the invite-style info screen, binds the group to
 * the activity, then requests QR code data and the member list, each through a child callback that
 * reaches the activity through this object.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.text.TextUtils;

import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;

class GroupLoadedCallback implements CurrentGroupInfoManager.GroupDetailCallback {
    final GroupDetailActivity activity;

    GroupLoadedCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupDetail(final GroupInfoModel group) {
        // When the group has a name and getMyPrivilege() is below 2, the info screen starts and
        // this activity finishes.
        if ((!TextUtils.isEmpty(group.getGroupName())) && (group.getMyPrivilege()
                < 2)) {
            GroupInfoDetailActivity.startWithInvite(
                    activity,
                    group.getGroupId(),
                    0L,
                    "",
                    true,
                    2);
            activity.finish();
        }
        // No return follows the finish() above, so these steps run in both cases.
        if (TextUtils.isEmpty(group.getGroupName())) {
            // An empty name falls back to the group id as text, e.g. id 12345 gives the name
            // "12345".
            group.setGroupName(String.valueOf(group.getGroupId()));
        }
        activity.bindGroupInfo(group);
        CurrentGroupInfoManager.getInstance()
                .getGroupInfo(new GroupQrCodeCallback(this, group));
        CurrentGroupInfoManager.getInstance()
                .getAllGroupMembers(new GroupMemberListCallback(this));
    }
}

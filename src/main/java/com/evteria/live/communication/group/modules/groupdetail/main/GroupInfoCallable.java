/*
 * Callable that fetches a group's info from GroupDataManager for the activity's groupId, passing
 * the detail timestamp of the model given at construction.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import java.util.concurrent.Callable;

class GroupInfoCallable implements Callable {
    final WayOfJoinGroupActivity activity;
    final GroupInfoModel groupInfo;

    GroupInfoCallable(WayOfJoinGroupActivity activity, GroupInfoModel groupInfo) {
        this.activity = activity;
        this.groupInfo = groupInfo;
    }

    @Override
    public Object call() {
        // Delegates to loadGroupInfo and returns its model as a raw Object.
        return loadGroupInfo();
    }

    /**
     * 加载群信息
     */
    public GroupInfoModel loadGroupInfo() {
        // groupInfo must be non-null, because its timestamp is read on every call.
        return GroupDataManager.fetchGroupInfo(activity.groupId, groupInfo.getGroupDetailTs());
    }
}

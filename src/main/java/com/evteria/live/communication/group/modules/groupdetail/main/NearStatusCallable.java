package com.evteria.live.communication.group.modules.groupdetail.main;

import com.evteria.live.communication.group.data.GroupServerDataStore;

import java.util.concurrent.Callable;

/**
 * Asks the server data store about membership for the activity's group. Meant to run off the main
 * thread.
 */
class NearStatusCallable implements Callable {
    final GroupNearDetailActivity nearActivity;

    NearStatusCallable(GroupNearDetailActivity nearActivity) {
        this.nearActivity = nearActivity;
    }
    @Override
    public Object call() {
        return queryNearStatus();
    }

    public Boolean queryNearStatus() {
        return GroupServerDataStore.queryMemberInGroup(
                nearActivity.groupId, nearActivity.groupInfoModel);
    }
}

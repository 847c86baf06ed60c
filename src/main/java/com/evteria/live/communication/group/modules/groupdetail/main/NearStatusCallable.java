package com.evteria.live.communication.group.modules.groupdetail.main;

import com.evteria.live.communication.group.data.GroupServerDataStore;

import java.util.concurrent.Callable;

/**
 * Takes the activity's group off the nearby list on the server (visibility 2). Meant to run off the
 * main thread.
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
        return GroupServerDataStore.updateNearbyGroupInfo(
                nearActivity.groupId, nearActivity.groupInfoModel);
    }
}

/*
 * Fetches the current user's own member record in the manager's group and stores whether that
 * member is not forbidden in mFlag. mValidFlag is set only when a record comes back. mFlag is
 * always emitted once, then the stream completes.
 */
package com.evteria.live.communication.group;

import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import rx.Observable;
import rx.Subscriber;

class LoadGroupFlagSubscribe implements Observable.OnSubscribe<Boolean> {
    final CurrentGroupInfoManager manager;
    LoadGroupFlagSubscribe(CurrentGroupInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        loadGroupFlag(subscriber);
    }

    public void loadGroupFlag(Subscriber<? super Boolean> subscriber) {
        GroupMemberModel self = GroupDataManager.fetchMemberInfo(manager.mGroupId, UserAccountManager.getInstance().getUid());
        if (self != null) {
            manager.mValidFlag = true;
            manager.mFlag = !self.isForbidden();
        } else {
            manager.mValidFlag = false;
        }
        subscriber.onNext(manager.mFlag);
        subscriber.onCompleted();
    }
}

/*
 * Loads the group's detail when subscribed, first calling getAllGroupMembers when members are not
 * yet valid. A server result replaces the manager's cached detail, marks it valid and is announced
 * through noticeGroupInfoChange. The cached or new detail is then emitted once and the stream
 * completes.
 */
package com.evteria.live.communication.group;

import com.base.log.MyLog;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import rx.Observable;
import rx.Subscriber;

class LoadGroupDetailSubscribe implements Observable.OnSubscribe<GroupInfoModel> {
    final CurrentGroupInfoManager manager;

    LoadGroupDetailSubscribe(CurrentGroupInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Subscriber<? super GroupInfoModel> subscriber) {
        loadGroupDetail(subscriber);
    }

    public void loadGroupDetail(Subscriber<? super GroupInfoModel> subscriber) {
        if (!manager.mValidGroupMember) {
            manager.getAllGroupMembers(null);
        }
        // mGroupDetail must be set before subscribing, since its detail timestamp is sent with the
        // request.
        GroupInfoModel modelInServer = GroupDataManager.fetchGroupInfo(manager.mGroupId, manager.mGroupDetail.getGroupDetailTs());
        if (modelInServer != null) {
            MyLog.infoWithTag("CurrentGroupInfoManager", "get group detail  model in server=" + modelInServer);
            manager.mGroupDetail = modelInServer;
            manager.mValidGroupDetail = true;
            manager.noticeGroupInfoChange();
        }
        // Without a server result this emits the cached detail; nothing is emitted only when no
        // detail exists.
        if (manager.mGroupDetail != null) {
            subscriber.onNext(manager.mGroupDetail);
        }
        subscriber.onCompleted();
    }
}

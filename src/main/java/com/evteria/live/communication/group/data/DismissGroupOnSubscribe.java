/*
 * Dismisses a group on the server when an Observable built from this OnSubscribe is subscribed,
 * and emits one Boolean. The emitted value is true after the server accepts and the group's local
 * records are deleted, and false when the server returns a non-zero code.
 * GroupManageServerDataStore.dismissGroup creates it, and the ids are fixed at construction.
 */
package com.evteria.live.communication.group.data;

import com.base.log.MyLog;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.proto.MiliaoGroup.DismissGroupReq;
import com.xiaomi.channel.proto.MiliaoGroup.DismissGroupResp;

import rx.Observable;
import rx.Subscriber;

final class DismissGroupOnSubscribe implements Observable.OnSubscribe {

    private final static String TAG = "GroupManageServerDataStore";

    final long groupId;
    final long userId;

    DismissGroupOnSubscribe(final long groupId, final long userId) {
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    public void call(Object t) {
        // The raw OnSubscribe receives an Object, so it is cast to the Boolean subscriber that the
        // request method expects.
        dismissGroupRequest((Subscriber<? super Boolean>) t);
    }

    public void dismissGroupRequest(Subscriber<? super Boolean> subscriber) {
        // Zero ids pass this check; only negative ones stop here, with onError and no request
        // sent.
        if (groupId < 0 || userId < 0) {
            MyLog.errorWithTag(TAG, " destroy Group failed ");
            subscriber.onError(new Throwable("params error"));
            return;
        }
        DismissGroupReq.Builder builder = new DismissGroupReq.Builder();
        builder.setGroupId(groupId);
        builder.setUserId(userId);
        DismissGroupResp response = ProtoRequestSender.sendRequest(builder.build(), "miliao.groupmanage.dismissGroup", DismissGroupResp.ADAPTER);
        if (response == null) {
            subscriber.onError(new Throwable(" destroy failed"));
        } else if (response.getRetCode() == 0) {
            // Local rows for the group are removed before onNext, so subscribers already see the
            // cleared store.
            GroupLocalDataStore.deleteAllByGroupId(groupId);
            subscriber.onNext(true);
        } else {
            MyLog.errorWithTag(TAG, "destroy failed :getRetCode = " + response.getRetCode() + " getRetMsg = " + response.getRetMsg());
            subscriber.onNext(false);
        }
        subscriber.onCompleted();
    }
}

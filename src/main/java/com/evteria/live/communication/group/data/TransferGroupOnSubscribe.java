/*
 * Transfers a group to another user on the server when an Observable from
 * GroupManageServerDataStore.transferGroup is subscribed, and emits one Boolean. A retCode of 0
 * clears the group's cached avatar through GroupDataManager and then emits true. A non-zero code
 * is logged and emits false, and a missing response signals onError.
 */
package com.evteria.live.communication.group.data;

import com.base.log.MyLog;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.proto.MiliaoGroup.TransferGroupReq;
import com.xiaomi.channel.proto.MiliaoGroup.TransferGroupResp;

import rx.Observable;
import rx.Subscriber;

final class TransferGroupOnSubscribe implements Observable.OnSubscribe {

    private final static String TAG = "GroupManageServerDataStore";

    @Override
    public void call(Object t) {
        // The raw OnSubscribe receives an Object, so it is cast to the Boolean subscriber.
        transferGroupRequest((Subscriber<? super Boolean>) t);
    }

    final long groupId;
    final long ownerId;
    final long userId;

    TransferGroupOnSubscribe(long groupId, final long ownerId, final long userId) {
        this.groupId = groupId;
        this.ownerId = ownerId;
        this.userId = userId;
    }

    public void transferGroupRequest(Subscriber<? super Boolean> subscriber) {

        // Zero ids are accepted. Any negative id stops before the request with onError, and
        // onCompleted is not sent on this path.
        if (groupId < 0 || ownerId < 0 || userId < 0) {
            MyLog.errorWithTag(TAG, "transformGroup failed ");
            subscriber.onError(new Throwable("params error"));
            return;
        }
        TransferGroupReq.Builder builder = new TransferGroupReq.Builder();
        builder.setGroupId(groupId);
        builder.setOwnerId(ownerId);
        builder.setUserId(userId);
        TransferGroupResp response = ProtoRequestSender.sendRequest(builder.build(), "miliao.groupmanage.transferGroup", TransferGroupResp.ADAPTER);
        if (null != response && response.getRetCode() == 0) {
            // The avatar is cleared before onNext, so subscribers reacting to true already find it
            // gone.
            GroupDataManager.clearGroupAvatar(groupId);
            subscriber.onNext(true);
        } else if (null != response) {
            MyLog.errorWithTag(TAG, "transformGroup faield :getRetCode = " + response.getRetCode() + " getRetMsg = " + response.getRetMsg());
            subscriber.onNext(false);
        } else {
            subscriber.onError(new Throwable("transformGroup faield"));
        }
        subscriber.onCompleted();
    }
}

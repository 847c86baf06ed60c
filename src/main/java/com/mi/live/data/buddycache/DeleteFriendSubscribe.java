/*
 * Asks the server to remove the friend relation between the signed-in user and targetId, and emits
 * the parsed DeleteFriendRsp to an RxJava subscriber. On a zero response code it also shows a
 * delayed toast, deletes the target from RelationLocalStore and posts a FollowEvent on the default
 * EventBus. The response is emitted whatever its code, so callers must check getCode themselves.
 */
package com.mi.live.data.buddycache;

import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.R;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.model.FollowEvent;
import com.mi.live.data.repository.datasource.RelationLocalStore;
import com.mi.live.addfriend.DeleteFriendReq;
import com.mi.live.addfriend.DeleteFriendRsp;
import com.mi.milink.sdk.aidl.PacketData;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

final class DeleteFriendSubscribe implements Observable.OnSubscribe {
    final long targetId;

    DeleteFriendSubscribe(long targetId) {
        this.targetId = targetId;
    }

    @Override
    public void call(Object input) {
        deleteFriend((Subscriber<? super DeleteFriendRsp>) input);
    }

    public void deleteFriend(Subscriber<? super DeleteFriendRsp> subscriber) {
        // The requesting user id is read from UserInfoManager2 when the subscriber attaches, so a
        // signed-in account must already be set.
        DeleteFriendReq req = new DeleteFriendReq.Builder().setUserId(Long.valueOf(UserInfoManager2.getInstance().getUid())).setTargetId(targetId).create();
        PacketData packet = new PacketData();
        packet.setCommand("miliao.relation.deletefriend");
        packet.setData(req.toByteArray());
        PacketData responseData = PacketSender.getInstance().sendSync(packet, 7000);
        MyLog.verbose(RelationApi.TAG + "delete:" + responseData);
        try {
            // A null response emits no item but still completes, so subscribers see an empty
            // stream instead of an error.
            if (responseData != null) {
                DeleteFriendRsp deleteFriendRsp = DeleteFriendRsp.parseFrom(responseData.getData());
                MyLog.warnWithTag(RelationApi.TAG, "delete code: " + deleteFriendRsp.getCode());
                MyLog.infoWithTag(RelationApi.TAG, "delete response: " + deleteFriendRsp);
                if (deleteFriendRsp.getCode().intValue() == 0) {
                    ToastHelper2.showResIdDelayed(R.string.toast_unfollow_success, 3000L);
                    // The local delete and the event post run only on code zero and before onNext,
                    // so event listeners can react before the subscriber gets the response.
                    RelationLocalStore.getInstance().deleteById(targetId);
                    FollowEvent event = new FollowEvent(2, targetId, false, null);
                    EventBus.getDefault().post(event);
                }
                subscriber.onNext(deleteFriendRsp);
            }
            subscriber.onCompleted();
        } catch (InvalidProtocolBufferException e) {
            MyLog.logThrowable(e);
            subscriber.onError(e);
        } catch (IOException e1) {
            e1.printStackTrace();
            subscriber.onError(e1);
        }
    }
}

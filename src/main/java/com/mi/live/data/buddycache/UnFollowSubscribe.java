/*
 * Unfollows targetId for the signed-in user and emits the parsed UnFollowResponse to an RxJava
 * subscriber. On a zero code it also shows a delayed toast, removes the target from
 * RelationLocalStore and posts a FollowEvent on the default EventBus. The response is emitted for
 * every code, and a null response completes without an item.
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
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.Relation.UnFollowRequest;
import com.evteria.live.proto.Relation.UnFollowResponse;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

final class UnFollowSubscribe implements Observable.OnSubscribe {
    final long targetId;

    UnFollowSubscribe(long targetId) {
        this.targetId = targetId;
    }

    @Override
    public void call(Object input) {
        unfollow((Subscriber<? super UnFollowResponse>) input);
    }

    public void unfollow(Subscriber<? super UnFollowResponse> subscriber) {
        // The user id is taken from UserInfoManager2 when the subscriber attaches, not when this
        // object is built.
        UnFollowRequest request = new UnFollowRequest.Builder().setUserId(UserInfoManager2.getInstance().getUid()).setTargetId(targetId).build();
        PacketData packet = new PacketData();
        packet.setCommand("miliao.relation.unfollow");
        packet.setData(request.toByteArray());
        PacketData responseData = PacketSender.getInstance().sendSync(packet, 7000);
        MyLog.verbose(RelationApi.TAG + "unFollow:" + responseData);
        try {
            // A missing response skips both parsing and onNext, so the subscriber gets completion
            // alone.
            if (responseData != null) {
                UnFollowResponse unFollowResponse = UnFollowResponse.parseFrom(responseData.getData());
                MyLog.warnWithTag(RelationApi.TAG, "unFollow code: " + unFollowResponse.getCode());
                MyLog.infoWithTag(RelationApi.TAG, "unFollow reponse: " + unFollowResponse);
                // Only code zero updates the local store and posts the event, and both happen
                // before the subscriber sees the response.
                if (unFollowResponse.getCode().intValue() == 0) {
                    ToastHelper2.showResIdDelayed(R.string.toast_unfollow_success, 3000L);
                    RelationLocalStore.getInstance().deleteById(targetId);
                    FollowEvent event = new FollowEvent(2, targetId, false, null);
                    EventBus.getDefault().post(event);
                }
                subscriber.onNext(unFollowResponse);
            }
            subscriber.onCompleted();
        } catch (InvalidProtocolBufferException e) {
            // A malformed response is logged and handed to the subscriber as onError, so no
            // completion follows.
            MyLog.logThrowable(e);
            subscriber.onError(e);
        } catch (IOException e1) {
            e1.printStackTrace();
            subscriber.onError(e1);
        }
    }
}

/*
 * Follows targetId on behalf of the signed-in user and emits the parsed FollowResponse to an
 * RxJava subscriber. On a zero code it shows a delayed toast and looks up the target's profile
 * through UserInfoRepository to cache a UserRelation row in RelationLocalStore. It also posts a
 * FollowEvent carrying the response's two-way flag. The response is emitted for any code, and a
 * null response completes with no item.
 */
package com.mi.live.data.buddycache;

import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.R;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.model.FollowEvent;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.datasource.RelationLocalStore;
import com.mi.live.data.repository.remote.UserInfoRepository;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.dao.UserRelation;
import com.evteria.live.proto.Relation.FollowRequest;
import com.evteria.live.proto.Relation.FollowResponse;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

final class FollowSubscribe implements Observable.OnSubscribe {
    final long targetId;

    FollowSubscribe(long targetId) {
        this.targetId = targetId;
    }

    @Override
    public void call(Object input) {
        follow((Subscriber<? super FollowResponse>) input);
    }

    public void follow(Subscriber<? super FollowResponse> subscriber) {
        FollowRequest request = new FollowRequest.Builder().setUserId(UserInfoManager2.getInstance().getUid()).setTargetId(targetId).setRoomId("").build();
        PacketData packet = new PacketData();
        packet.setCommand("miliao.relation.follow");
        packet.setData(request.toByteArray());
        // The result of the send may be null, and that case is handled below as an empty stream
        // rather than an error.
        PacketData responseData = PacketSender.getInstance().sendSync(packet, 7000);
        try {
            if (responseData != null) {
                FollowResponse followResponse = FollowResponse.parseFrom(responseData.getData());
                MyLog.debugWithTag(RelationApi.TAG, " follow:" + followResponse);
                MyLog.warnWithTag(RelationApi.TAG, "follow code: " + followResponse.getCode());
                if (followResponse.getCode().intValue() == 0) {
                    ToastHelper2.showResIdDelayed(R.string.toast_follow_success, 3000L);
                    // The profile lookup runs on the subscribing thread after the server has
                    // accepted the follow. If it returns null, no local row is written, but the
                    // event is still posted.
                    UserProfile user = UserInfoRepository.getUserInfo(targetId);
                    if (user != null) {
                        UserRelation relation = new UserRelation();
                        // Only the two-way flag comes from the server response. Nickname, avatar,
                        // certification, gender, following state and level all come from the
                        // fetched profile.
                        relation.setIsBothway(followResponse.getIsBothway());
                        relation.setUserId(Long.valueOf(targetId));
                        relation.setNickname(user.getNickname());
                        relation.setAvatar(Long.valueOf(user.getAvatar()));
                        relation.setCertificationType(Integer.valueOf(user.getCertificationType()));
                        relation.setGender(Integer.valueOf(user.getGender()));
                        relation.setIsFollowing(Boolean.valueOf(user.isFocused()));
                        relation.setLevel(Integer.valueOf(user.getLevel()));
                        RelationLocalStore.getInstance().insertOrUpdate(relation);
                    }
                    FollowEvent event = new FollowEvent(1, targetId, followResponse.getIsBothway().booleanValue(), null);
                    EventBus.getDefault().post(event);
                }
                // onNext comes after the local write and the event post, so the relation cache is
                // already updated when the subscriber receives the response.
                subscriber.onNext(followResponse);
            }
            subscriber.onCompleted();
        } catch (InvalidProtocolBufferException e) {
            // A malformed response is logged and then delivered to the subscriber as onError.
            MyLog.logThrowable(e);
            subscriber.onError(e);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}

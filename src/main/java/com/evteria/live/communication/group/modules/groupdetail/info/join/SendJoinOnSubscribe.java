/*
 * Makes the blocking server call for a join invitation when subscribed, and emits the response or
 * an error. SendJoinGroupPresenter subscribes to it on the IO scheduler, so the network work stays
 * off the main thread.
 */
package com.evteria.live.communication.group.modules.groupdetail.info.join;

import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.xiaomi.channel.proto.MiliaoGroup.SendJoinGroupInvitationResp;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class SendJoinOnSubscribe implements Observable.OnSubscribe<SendJoinGroupInvitationResp> {
    final SendJoinGroupPresenter presenter;
    final long groupId;
    /**
     * Holds the user ids untyped, and they are passed through to the server call as given.
     */
    final List userIds;
    final int source;
    final String extra;
    final long inviterId;
    final String message;

    SendJoinOnSubscribe(SendJoinGroupPresenter presenter, long groupId, List userIds, int source, String extra, long inviterId, String message) {
        this.presenter = presenter;
        this.groupId = groupId;
        this.userIds = userIds;
        this.source = source;
        this.extra = extra;
        this.inviterId = inviterId;
        this.message = message;
    }

    @Override
    public void call(Subscriber subscriber) {
        sendInvitation(subscriber);
    }

    public void sendInvitation(Subscriber<? super SendJoinGroupInvitationResp> subscriber) {
        // The call runs on the subscribing thread and blocks it until the server responds.
        SendJoinGroupInvitationResp resp =
                GroupServerDataStore.sendJoinGroupInvitation(groupId, userIds, source, extra, inviterId, message);
        // A non-null response is emitted exactly once and then completes. JoinResponseSubscriber
        // passes it to handleResponse.
        if (resp != null) {
            subscriber.onNext(resp);
            subscriber.onCompleted();
        } else {
            // A null response becomes an error, which JoinResponseSubscriber reports to the view
            // as code -1.
            subscriber.onError(new Exception("create group failed"));
        }
    }
}

/*
 * Observable source that sends a group read receipt for the stored user id, sequence and timestamp
 * through ChatMessageApi, ignores its result and completes without emitting, so subscribers see
 * only onCompleted.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.communication.chat.common.api.ChatMessageApi;

import rx.Observable;
import rx.Subscriber;

class GroupChatSyncSubscribe implements Observable.OnSubscribe {
    final GroupChatMessageLogicPresenter presenter;
    final long userId;
    final long msgSeq;
    final long timestamp;

    GroupChatSyncSubscribe(GroupChatMessageLogicPresenter presenter, long userId, long msgSeq, long timestamp) {
        this.presenter = presenter;
        this.userId = userId;
        this.msgSeq = msgSeq;
        this.timestamp = timestamp;
    }

    @Override
    public void call(Object subscriber) {
        updateReadStatus((Subscriber<? super Boolean>) subscriber);
    }

    public void updateReadStatus(Subscriber<? super Boolean> subscriber) {
        // Runs on whichever thread subscribes the stream, since the source adds no scheduler of
        // its own.
        ChatMessageApi.sendGroupReadReceipt(userId, msgSeq, timestamp);
        subscriber.onCompleted();
    }
}

/*
 * Observable source that sends a one-to-one read receipt with the stored ids, sequence and type
 * through ChatMessageApi.sendSingleReadReceipt, then completes without emitting, so
 * SingleChatReadResultAction never receives a value.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.communication.chat.common.api.ChatMessageApi;

import rx.Observable;
import rx.Subscriber;

class SingleChatReadSubscribe implements Observable.OnSubscribe {
    final SingleChatMessageLogicPresenter presenter;
    final long fromId;
    final long toId;
    final long msgSeq;
    final int type;

    SingleChatReadSubscribe(SingleChatMessageLogicPresenter presenter, long fromId, long toId, long msgSeq, int type) {
        this.presenter = presenter;
        this.fromId = fromId;
        this.toId = toId;
        this.msgSeq = msgSeq;
        this.type = type;
    }

    @Override
    public void call(Object o) {
        // The untyped subscriber from the raw OnSubscribe is cast before use.
        sendRead((Subscriber<Boolean>) o);
    }

    public void sendRead(Subscriber<? super Boolean> subscriber) {
        ChatMessageApi.sendSingleReadReceipt(fromId, toId, msgSeq, type);
        subscriber.onCompleted();
    }
}

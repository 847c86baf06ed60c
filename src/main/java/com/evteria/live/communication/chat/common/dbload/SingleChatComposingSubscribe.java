/*
 * Observable source that sends a composing status for a sender and receiver pair through
 * ChatMessageApi.sendComposingStatus, ignores its result and completes without emitting, so
 * SingleChatComposingSubscriber's onNext never runs for it.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.communication.chat.common.api.ChatMessageApi;

import rx.Observable;
import rx.Subscriber;

class SingleChatComposingSubscribe implements Observable.OnSubscribe {
    final SingleChatMessageLogicPresenter presenter;
    final long senderId;
    final long receiverId;
    final int composingStatus;

    SingleChatComposingSubscribe(SingleChatMessageLogicPresenter presenter, long senderId, long receiverId, int composingStatus) {
        this.presenter = presenter;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.composingStatus = composingStatus;
    }

    @Override
    public void call(Object subscriber) {
        sendComposing((Subscriber<? super Boolean>) subscriber);
    }

    public void sendComposing(Subscriber<? super Boolean> subscriber) {
        // Started on the io scheduler by SingleChatMessageLogicPresenter.removeMessages.
        ChatMessageApi.sendComposingStatus(senderId, receiverId, composingStatus);
        subscriber.onCompleted();
    }
}

/*
 * Wraps a blocking post of one chat message as an Rx source. When subscribed, it calls
 * ChatMessageSendManager.postChatMessageSync with the stored message and callback on the
 * subscribing thread. Afterwards it completes without emitting any item.
 */
package com.evteria.live.communication.chat.common.api;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import rx.Observable;
import rx.Subscriber;

final class PostMessageSubscribe implements Observable.OnSubscribe<Void> {
    final ChatMessageSendManager.ChatMessageSendCallback callback;
    final AbsChatMessageItem message;


    PostMessageSubscribe(AbsChatMessageItem message, ChatMessageSendManager.ChatMessageSendCallback callback) {
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        subscribePost(subscriber);
    }

    public void subscribePost(Subscriber<? super Void> subscriber) {
        MyLog.verbose("ChatMessageSendManager tryTimesPostChatMessageByMilinkAsync");
        ChatMessageSendManager.postChatMessageSync(message, callback);
        // Completion is signalled only after the synchronous post has returned.
        subscriber.onCompleted();
    }

}

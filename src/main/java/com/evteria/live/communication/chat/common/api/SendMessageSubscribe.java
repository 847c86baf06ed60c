/*
 * Rx source that sends one chat message when subscribed. If the message replies to another, it
 * first fills in the quoted sender's display name from BuddyCache. It then passes the message and
 * callback to ChatMessageSendManager.dispatchChatMessage and completes without emitting.
 */
package com.evteria.live.communication.chat.common.api;

import com.base.log.MyLog;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import rx.Observable;
import rx.Subscriber;

/**
 * 发送消息订阅者
 */
final class SendMessageSubscribe implements Observable.OnSubscribe<Object> {
    final ChatMessageSendManager.ChatMessageSendCallback callback;
    final AbsChatMessageItem message;

    SendMessageSubscribe(AbsChatMessageItem message, ChatMessageSendManager.ChatMessageSendCallback callback) {
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        subscribeSync(subscriber);
    }

    public void subscribeSync(Subscriber<? super Object> subscriber) {
        MyLog.verbose("ChatMessageSendManager call send message sync");

        // The reply nickname is set before dispatch, so the outgoing message already carries the
        // quoted sender's name; getEntry's result is used directly.
        if (message.getRefMsg() != null) {
            message.setReplyFromNick(BuddyCache.getInstance().getEntry(message.getRefMsg().getFrom()).getDisplayName());
        }

        ChatMessageSendManager.dispatchChatMessage(message, callback);

        subscriber.onCompleted();
    }
}

/*
 * Observable source that asks ChatMessageApi.recallSingleChat to recall a one-to-one message by
 * sender, receiver, sequence and target type. Only when that returns true does it set the status
 * to MessageStatus.CHAT_RECALL's value, stamp the recall time and queue the message to
 * ChatMessageAndThreadProcessor wrapped with code 1. It completes without emitting either way.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.communication.chat.common.api.ChatMessageApi;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatmessage.InteractNotifyEntity;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageStatus;

import rx.Observable;
import rx.Subscriber;

class SingleChatRecallSubscribe implements Observable.OnSubscribe {
    final SingleChatMessageLogicPresenter presenter;
    final AbsChatMessageItem message;

    SingleChatRecallSubscribe(SingleChatMessageLogicPresenter presenter, AbsChatMessageItem message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public void call(Object subscriber) {
        recallMessage((Subscriber<? super Boolean>) subscriber);
    }

    public void recallMessage(Subscriber<? super Boolean> subscriber) {
        boolean sent = ChatMessageApi.recallSingleChat(message.getFromUserId(), message.getToUserId(), message.getMsgSeq(), message.getMsgTargetType());
        if (sent) {
            message.setMsgStatus(MessageStatus.CHAT_RECALL.getValue());
            // The recall time is the device clock in milliseconds.
            message.setRecallLocalTime(System.currentTimeMillis());
            InteractNotifyEntity params = new InteractNotifyEntity(message, 1);
            ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(params);
        }
        subscriber.onCompleted();
    }
}

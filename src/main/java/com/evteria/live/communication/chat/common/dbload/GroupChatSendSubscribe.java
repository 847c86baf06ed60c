/*
 * Observable source that asks ChatMessageApi.recallGroupChat to recall a group message by sender,
 * receiver and sequence, and only when that returns true updates the message locally. The new
 * status records whether the current user or someone else performed the recall, the recall time is
 * stamped from the device clock, and the message is queued to ChatMessageAndThreadProcessor
 * wrapped with code 1. It completes without emitting either way.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.chat.common.api.ChatMessageApi;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatmessage.InteractNotifyEntity;

import rx.Observable;
import rx.Subscriber;

class GroupChatSendSubscribe implements Observable.OnSubscribe {
    final GroupChatMessageLogicPresenter presenter;
    final AbsChatMessageItem message;

    GroupChatSendSubscribe(GroupChatMessageLogicPresenter presenter, AbsChatMessageItem message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public void call(Object subscriber) {
        sendMessage((Subscriber<? super Boolean>) subscriber);
    }

    public void sendMessage(Subscriber<? super Boolean> subscriber) {
        boolean sent = ChatMessageApi.recallGroupChat(message.getFromUserId(), message.getToUserId(), message.getMsgSeq());
        if (sent) {
            if (message.getFromUserId() == UserInfoManager2.getInstance().getUid()) {
                message.setMsgStatus(AbsChatMessageItem.STATUS_GROUP_FROM_RECALL);
            } else {
                message.setMsgStatus(AbsChatMessageItem.STATUS_GROUP_ADMIN_RECALL);
            }
            message.setRecallLocalTime(System.currentTimeMillis());
            InteractNotifyEntity params = new InteractNotifyEntity(message, 1);
            ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(params);
        }
        subscriber.onCompleted();
    }
}

/*
 * Observable source that deletes a one-to-one chat message on the server and locally, then
 * completes without emitting. It chooses the delete status and the peer id from who sent the
 * message, calls ChatMessageApi.deleteSingleChat with that peer, the sequence and the target type,
 * then saves the message through ChatMessageDBRepository and posts it to
 * ChatMessageAndThreadProcessor.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chat.common.api.ChatMessageApi;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;

import rx.Observable;
import rx.Subscriber;

class SingleChatDeleteSubscribe implements Observable.OnSubscribe {
    final SingleChatMessageLogicPresenter presenter;
    final AbsChatMessageItem message;

    SingleChatDeleteSubscribe(SingleChatMessageLogicPresenter presenter, AbsChatMessageItem message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public void call(Object subscriber) {
        deleteMessage((Subscriber<? super Boolean>) subscriber);
    }

    public void deleteMessage(Subscriber<? super Boolean> subscriber) {
        // If the current user sent the message, the peer is the receiver and the status is
        // STATUS_CHAT_FROM_DEL; otherwise the peer is the sender and the status is
        // STATUS_CHAT_TO_DEL.
        if (message.getFromUserId() == UserAccountManager.getInstance().getUid()) {
            message.setMsgStatus(AbsChatMessageItem.STATUS_CHAT_FROM_DEL);
            ChatMessageApi.deleteSingleChat(message.getToUserId(), message.getMsgSeq(), message.getMsgTargetType());
        } else {
            message.setMsgStatus(AbsChatMessageItem.STATUS_CHAT_TO_DEL);
            ChatMessageApi.deleteSingleChat(message.getFromUserId(), message.getMsgSeq(), message.getMsgTargetType());
        }
        // The local save and post run whatever deleteSingleChat returns.
        ChatMessageDBRepository.insertOrUpdate(message);

        ChatMessageAndThreadProcessor.getInstance().postChatMessage(message);
        subscriber.onCompleted();
    }
}

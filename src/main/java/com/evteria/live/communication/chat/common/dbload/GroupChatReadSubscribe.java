/*
 * Observable source that marks a group chat message with STATUS_GROUP_DEL, saves it through
 * ChatMessageDBRepository and posts it to ChatMessageAndThreadProcessor, then completes without
 * emitting. Before that local update it usually needs ChatMessageApi.deleteGroupChat to succeed
 * for the receiver id and sequence.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.chat.common.api.ChatMessageApi;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;

import rx.Observable;
import rx.Subscriber;

class GroupChatReadSubscribe implements Observable.OnSubscribe {
    final GroupChatMessageLogicPresenter presenter;
    final AbsChatMessageItem message;

    GroupChatReadSubscribe(GroupChatMessageLogicPresenter presenter, AbsChatMessageItem chatMessage) {
        this.presenter = presenter;
        this.message = chatMessage;
    }

    @Override
    public void call(Object subscriber) {
        markRead((Subscriber<? super Boolean>) subscriber);
    }

    public void markRead(Subscriber<? super Boolean> subscriber) {
        // The server call is skipped only for a message the current user sent whose send status is
        // 1, 6, 2 or 4; for example, an own message with status 6 goes straight to the local
        // update, while another user's message always needs deleteGroupChat to return true.
        if (!(message.getFromUserId() == UserInfoManager2.getInstance().getUid() &&
                (message.getMsgSendStatus() == 1 ||
                        message.getMsgSendStatus() == 6 ||
                        message.getMsgSendStatus() == 2 ||
                        message.getMsgSendStatus() == 4
                ))) {
            if (!ChatMessageApi.deleteGroupChat(message.getToUserId(), message.getMsgSeq())) {
                // On a false result the stream completes with the message left unchanged locally.
                subscriber.onCompleted();
                return;
            }
        }
        message.setMsgStatus(AbsChatMessageItem.STATUS_GROUP_DEL);
        ChatMessageDBRepository.insertOrUpdate(message);

        ChatMessageAndThreadProcessor.getInstance().postChatMessage(message);

        subscriber.onCompleted();
    }

}

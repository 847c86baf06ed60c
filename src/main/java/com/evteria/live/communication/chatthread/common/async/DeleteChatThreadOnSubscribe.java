/*
 * Removes a chat thread off the main thread. If the thread still has unread messages, it first
 * marks everything up to the newest stored message as read. It then posts the thread removal to
 * ChatMessageAndThreadProcessor, and finally performs the server-side deletion through
 * ChatThreadDeletePresenter.deleteChatThreadSync. It completes without emitting any value.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.dbload.SingleChatMessageLogicPresenter;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

import rx.Observable;
import rx.Subscriber;

final class DeleteChatThreadOnSubscribe implements Observable.OnSubscribe {
    final ChatThreadItem item;

    DeleteChatThreadOnSubscribe(final ChatThreadItem item) {
        this.item = item;
    }

    @Override
    public void call(final Object o) {
        deleteThread((Subscriber<? super Boolean>) o);
    }

    public void deleteThread(Subscriber<? super Boolean> subscriber) {
        if (item.hasUnreadMessage()) {
            // The highest-sequence message stored locally for this thread. If there is none,
            // marking as read is skipped.
            AbsChatMessageItem lastMsg = ChatMessageDBRepository.getMaxSeqMessage(item.getTarget2(), item.getTargetType());

            if (lastMsg != null) {
                // Marks read up to that message's sequence number for the current account's uuid.
                new SingleChatMessageLogicPresenter(item.getTargetType()).markMessagesRead(UserAccountManager.getInstance().getUuidAsLong(), item.getTarget2(), lastMsg.getMsgSeq(), item.getTargetType());
            }
        }

        ChatMessageAndThreadProcessor.getInstance().postThreadRemove(item);
        ChatThreadDeletePresenter.deleteChatThreadSync(item);

        subscriber.onCompleted();
    }
}

/*
 * Handles taps on a chat message's id area. A click records a deadline ten seconds ahead in the
 * adapter's progressMap and shows it on the view. A long click clears that entry and marks the
 * message for deletion in the database.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.ui.viewholder.MessageViewHolder;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageStatus;

class MessageStatusListener implements MessageViewHolder.MessageIdListener {
    final ChatMessageAdapter owner;
    final MessageViewHolder messageView;
    final AbsChatMessageItem messageHelper;

    MessageStatusListener(ChatMessageAdapter owner, MessageViewHolder messageView, AbsChatMessageItem messageHelper) {
        this.owner = owner;
        this.messageView = messageView;
        this.messageHelper = messageHelper;
    }

    @Override
    public void onMessageIdClick(long messageId) {
        // The deadline is the current time plus 10000 ms, so a click at time T stores T + 10000
        // for this message id, replacing any earlier value.
        owner.progressMap.put(messageId, System.currentTimeMillis() + 10000L);
        messageView.setMessageId(owner.progressMap.get(messageId));
    }

    @Override
    public void onMessageIdLongClick(long messageId) {
        owner.progressMap.remove(messageId);
        messageView.setMessageId(0L);
        // The status is set on the item before insertOrUpdate, so the stored row carries the
        // deletion status.
        messageHelper.setMsgStatus(MessageStatus.CHAT_TO_DEL.getValue());
        ChatMessageDBRepository.insertOrUpdate(messageHelper);
    }
}

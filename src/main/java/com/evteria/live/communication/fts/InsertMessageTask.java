package com.evteria.live.communication.fts;

import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.model.MessageItem;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageType;

class InsertMessageTask implements Runnable {
    final FtsMessageDao dao;
    final AbsChatMessageItem message;

    InsertMessageTask(FtsMessageDao ftsDao, AbsChatMessageItem chatMessage) {
        dao = ftsDao;
        message = chatMessage;
    }

    @Override
    public void run() {
        MessageItem messageItem = new MessageItem();
        messageItem.setMsgKey(message.getKeyInDb());
        messageItem.setContent(message.getBody());
        messageItem.setBelongTo(message.getChatThreadBelongTo());
        messageItem.setTime(new Long(UserInfoManager2.getInstance().getUid()));
        // A deleted or recalled text message has its index row removed instead of added; other
        // types are skipped.
        if (message.isDeletedOrRecalled() && message.getMsgType() == MessageType.TEXT.getValue()) {
            dao.deleteRecord(messageItem);
        } else if ((message.getMsgType() == MessageType.TEXT.getValue()
                || message.getMsgType() == MessageType.ATMSG.getValue())
                && !message.isSecretChat()) {
            //安全会话的消息不建立索引
            dao.insertRecord(messageItem);
        }
    }
}

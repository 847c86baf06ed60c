package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

/**
 * Runs on the chat's background thread after the screen resumes: a thread with unread messages
 * is marked read, since they are now on screen.
 */
class ClearNewMsgTask implements Runnable {
    private final ChatMessageFragment fragment;

    ClearNewMsgTask(final ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.chatHolder == null) {
            return;
        }
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(this.fragment.chatHolder.uuid, this.fragment.chatHolder.targetType);
        if (item != null && item.getUnreadCount() > 0) {
            ChatMessageAndThreadProcessor.getInstance().postThreadRead(item);
        }
    }
}

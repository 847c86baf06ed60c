/*
 * Search model of type 1005 that pairs a chat thread with one chat message item for a
 * message-content hit.
 */
package com.xiaomi.channel.fts_local_search.models;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

public class FTSMessageContentModel extends BaseFTSModel {

    ChatThreadItem chatThreadItem;

    public ChatThreadItem getChatThreadItem() {
        return chatThreadItem;
    }

    public void setChatThreadItem(ChatThreadItem chatThreadItem) {
        this.chatThreadItem = chatThreadItem;
    }

    public AbsChatMessageItem absChatMessageItem;

    public AbsChatMessageItem getChatMessageItem() {
        return absChatMessageItem;
    }

    public void setChatMessageItem(AbsChatMessageItem absChatMessageItem) {
        this.absChatMessageItem = absChatMessageItem;
    }

    @Override
    public int getType() {
        return 1005;
    }
}

/*
 * Orders chat threads for LoadAllChatThreadsTask by delegating to ChatThreadItem.compareThreads;
 * the stored loader reference plays no part in the ordering.
 */
package com.evteria.live.communication.chatmessage;

import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

import java.util.Comparator;

class ChatThreadComparator implements Comparator {

    final LoadAllChatThreadsTask loader;

    ChatThreadComparator(LoadAllChatThreadsTask loader) {
        this.loader = loader;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareThreads((ChatThreadItem) o1, (ChatThreadItem) o2);
    }

    public int compareThreads(ChatThreadItem o1, ChatThreadItem o2) {
        return ChatThreadItem.compareThreads(o1, o2);
    }
}

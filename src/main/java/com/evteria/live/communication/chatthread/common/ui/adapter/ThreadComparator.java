/*
 * Orders chat thread items with ChatThreadItem.compareThreads, the same order applyItemChange
 * keeps, for Collections.sort in ThreadListRefresher.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

import java.util.Comparator;

class ThreadComparator implements Comparator {
    final ThreadListRefresher refresher;

    ThreadComparator(ThreadListRefresher refresher) {
        this.refresher = refresher;
    }

    public int compare(ChatThreadItem first, ChatThreadItem second) {
        return ChatThreadItem.compareThreads(first, second);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compare((ChatThreadItem) o1, (ChatThreadItem) o2);
    }
}

package com.evteria.live.communication.chat.common.db;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import java.util.Comparator;

/**
 * Orders chat messages by message sequence number, ascending, so a null item or a non-message item
 * throws.
 */
final class MessageComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        int res = compareByTime((AbsChatMessageItem) obj, (AbsChatMessageItem) obj2);
        return res;
    }

    public int compareByTime(AbsChatMessageItem msg1, AbsChatMessageItem msg2) {
        return Long.compare(msg1.getMsgSeq(), msg2.getMsgSeq());
    }
}

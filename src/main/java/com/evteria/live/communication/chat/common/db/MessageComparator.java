/*
 * Orders chat messages ascending by message sequence number, so a list sorted with it runs from
 * the lowest sequence up; any other object type fails the casts with ClassCastException.
 */
package com.evteria.live.communication.chat.common.db;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import java.util.Comparator;

final class MessageComparator implements Comparator {
    @Override
    public int compare(Object message1, Object message2) {
        return compareByTime((AbsChatMessageItem) message1, (AbsChatMessageItem) message2);
    }

    public int compareByTime(AbsChatMessageItem msg1, AbsChatMessageItem msg2) {
        return Long.compare(msg1.getMsgSeq(), msg2.getMsgSeq());
    }
}

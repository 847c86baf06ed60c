/*
 * Orders chat threads for the share screen: null items first, then threads whose flag is set, then
 * all others, with each group sorted by sort time. compare only delegates to compareThreads, which
 * holds all the rules.
 */
package com.evteria.live.communication.share;

import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

import java.util.Comparator;

class ChatThreadComparator implements Comparator<ChatThreadItem> {
    final ShareCardActivity activity;

    ChatThreadComparator(ShareCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(ChatThreadItem first, ChatThreadItem second) {
        return this.compareThreads(first, second);
    }

    public int compareThreads(ChatThreadItem left, ChatThreadItem right) {
        int result;
        // A null item sorts before a non-null item; two null items are equal.
        if (left == null) {
            result = right == null ? 0 : -1;
        } else if (right == null) {
            result = 1;
        } else if ((left.isThreadFlagSet()) && (!right.isThreadFlagSet())) {
            result = -1;
        } else if ((!left.isThreadFlagSet()) && (right.isThreadFlagSet())) {
            result = 1;
        } else {
            // Arguments are reversed so newer times come first: with left at 100 and right at 200,
            // Long.compare(200, 100) is positive, so right sorts ahead.
            result = Long.compare(right.getSortTime(), left.getSortTime());
        }
        return result;
    }
}

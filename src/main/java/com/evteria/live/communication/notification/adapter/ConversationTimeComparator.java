/*
 * Orders discussion notifications newest first by timestamp, placing null entries ahead of all
 * others. DiscussListAdapter sorts its rows with it.
 */
package com.evteria.live.communication.notification.adapter;

import com.evteria.live.dao.DiscussNotification2;

import java.util.Comparator;

/**
 * 会话按照更新时间进行排序
 */

class ConversationTimeComparator implements Comparator<DiscussNotification2> {
    final DiscussListAdapter adapter;

    ConversationTimeComparator(DiscussListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(DiscussNotification2 lc, DiscussNotification2 rc) {
        return compareByTime(lc, rc);
    }

    /**
     * 按更新时间倒序比较，null 排在前面
     */
    public int compareByTime(DiscussNotification2 lc, DiscussNotification2 rc) {
        if (lc == null) {
            return rc == null ? 0 : -1;
        }
        if (rc == null) {
            return 1;
        }
        // Equal timestamps compare as 0, as do nulls on both sides.
        return Long.compare(rc.getTimestamp(), lc.getTimestamp());
    }
}

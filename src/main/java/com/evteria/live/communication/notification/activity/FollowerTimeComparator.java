package com.evteria.live.communication.notification.activity;

import com.evteria.live.dao.NewFollowerNotification;

import java.util.Comparator;

/**
 * Orders follow records newest first, with null records placed ahead of non-null ones.
 */
class FollowerTimeComparator implements Comparator {

    final NewFollowersActivity activity;

    FollowerTimeComparator(NewFollowersActivity act) {
        this.activity = act;
    }

    @Override
    public int compare(Object item1, Object item2) {
        return this.compareFollowTime((NewFollowerNotification)item1, (NewFollowerNotification)item2);
    }

    public int compareFollowTime(NewFollowerNotification recordA, NewFollowerNotification recordB) {
        // A null record sorts ahead of a non-null one; two null records are equal.
        if (recordA == null) {
            return (recordB == null) ? 0 : -1;
        } else if (recordB == null) {
            return 1;
        } else {
            long timestampA = recordA.getTimestamp();
            long timestampB = recordB.getTimestamp();
            // Equal timestamps return 0, so ties compare as equal.
            return Long.compare(timestampB, timestampA);
        }
    }
}

package com.evteria.live.communication.notification.adapter;

import java.util.Comparator;

import com.evteria.live.communication.notification.model.BaseSysNotifyModel;

/**
 * Sorts system notifications newest first by timestamp.
 */
class SystemNotifyComparator implements Comparator {
    final SystemNotifyAdapter adapter;

    SystemNotifyComparator(SystemNotifyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object object, Object object1) {
        return this.compareItem((BaseSysNotifyModel) object, (BaseSysNotifyModel) object1);
    }

    public int compareItem(BaseSysNotifyModel baseModel1, BaseSysNotifyModel baseModel2) {
        // A null model sorts first, and two nulls compare as equal.
        if (baseModel1 == null && baseModel2 == null) {
            return 0;
        }
        if (baseModel1 == null) {
            return -1;
        }
        if (baseModel2 == null) {
            return 1;
        }
        // Equal timestamps return 0. For example 900 vs 100 gives -1, so 900 comes
        // first.
        return Long.compare(baseModel2.getTimestamp(), baseModel1.getTimestamp());
    }
}

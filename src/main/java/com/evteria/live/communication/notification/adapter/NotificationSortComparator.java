package com.evteria.live.communication.notification.adapter;

import java.util.Comparator;

import com.evteria.live.communication.notification.model.BaseNotifyItem;
import com.evteria.live.communication.notification.model.DefaultNotifyData;
import com.evteria.live.communication.notification.model.DiscussNotifyData;
import com.evteria.live.communication.notification.model.SystemNotifyData;

/**
 * Orders notifications for the interaction list: system items first, then default, then discuss,
 * then all others newest first by timestamp.
 */
class NotificationSortComparator implements Comparator {
    final InteractNotifyAdapter adapter;

    NotificationSortComparator(InteractNotifyAdapter proxied) {
        this.adapter = proxied;
    }

    @Override
    public int compare(Object object, Object object1) {
        return this.compareNotification((BaseNotifyItem) object, (BaseNotifyItem) object1);
    }

    public int compareNotification(BaseNotifyItem baseItem, BaseNotifyItem that) {
        // A null item sorts before everything; two nulls compare as equal.
        if (baseItem == null) {
            return that == null ? 0 : -1;
        }
        if (that == null) {
            return 1;
        }
        // Two items of the same priority type compare as equal, so their relative order is kept.
        if (baseItem instanceof SystemNotifyData) {
            return that instanceof SystemNotifyData ? 0 : -1;
        }
        if (that instanceof SystemNotifyData) {
            return 1;
        }
        if (baseItem instanceof DefaultNotifyData) {
            return that instanceof DefaultNotifyData ? 0 : -1;
        }
        if (that instanceof DefaultNotifyData) {
            return 1;
        }
        if (baseItem instanceof DiscussNotifyData) {
            return that instanceof DiscussNotifyData ? 0 : -1;
        }
        if (that instanceof DiscussNotifyData) {
            return 1;
        }
        // Larger timestamp sorts first; equal timestamps return 0. For example 500 vs 300
        // gives -1, so 500 comes before 300.
        return Long.compare(that.getTimestamp(), baseItem.getTimestamp());
    }
}

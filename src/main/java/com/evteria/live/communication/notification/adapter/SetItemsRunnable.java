/*
 * Runnable posted to the main looper that merges a batch into the adapter: models already in
 * notificationSet are skipped, new ones go into both the set and the list, and the whole list is
 * then re-sorted newest first and redrawn.
 */
package com.evteria.live.communication.notification.adapter;

import java.util.Collections;
import java.util.List;

import com.evteria.live.communication.notification.model.BaseSysNotifyModel;

class SetItemsRunnable implements Runnable {
    final SystemNotifyAdapter adapter;
    final List items;

    SetItemsRunnable(SystemNotifyAdapter adapter, List list) {
        this.adapter = adapter;
        this.items = list;
    }

    @Override
    public void run() {
        for (BaseSysNotifyModel model : (List<BaseSysNotifyModel>) this.items) {
            if (this.adapter.notificationSet.contains(model)) {
                continue;
            }
            this.adapter.notificationSet.add(model);
            this.adapter.items.add(model);
        }
        Collections.sort(this.adapter.items, this.adapter.comparator);
        this.adapter.notifyDataSetChanged();
    }
}

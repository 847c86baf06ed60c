package com.evteria.live.communication.notification.adapter;

import rx.functions.Action1;

import com.evteria.live.communication.notification.model.BaseSysNotifyModel;

/**
 * Writes a rebuilt model back at a fixed index on the main thread.
 */
class ReplaceItemAction implements Action1 {
    final SystemNotifyAdapter adapter;
    final int position;

    ReplaceItemAction(SystemNotifyAdapter proxied, int n) {
        this.adapter = proxied;
        this.position = n;
    }

    @Override
    public void call(Object object) {
        this.updateAt((BaseSysNotifyModel) object);
    }

    public void updateAt(BaseSysNotifyModel baseModel) {
        this.adapter.items.set(this.position, baseModel);
        // Removing and then re-adding swaps an equal but stale instance in the set for the new
        // one. The old model is not removed if it is not equal to the new one.
        this.adapter.notificationSet.remove(baseModel);
        this.adapter.notificationSet.add(baseModel);
        this.adapter.notifyItemChanged(this.position);
    }
}

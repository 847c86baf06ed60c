/*
 * The captured model is looked up again by equals when the result arrives, so a row that moved
 * since the action was made is still found, and if it is gone the result is dropped.
 */
package com.evteria.live.communication.notification.adapter;

import rx.functions.Action1;

import com.evteria.live.communication.notification.model.BaseSysNotifyModel;

/**
 * Writes a rebuilt model back in place of the model it was built from, on the main thread.
 */
class ReplaceItemAction implements Action1 {
    final SystemNotifyAdapter adapter;
    private final Object original;

    ReplaceItemAction(SystemNotifyAdapter proxied, int n) {
        this.adapter = proxied;
        // The model is read when the action is built, before the rebuild starts, so later list
        // changes don't change which model is replaced.
        this.original = proxied.items.get(n);
    }

    @Override
    public void call(Object object) {
        this.updateAt((BaseSysNotifyModel) object);
    }

    public void updateAt(BaseSysNotifyModel baseModel) {
        int index = this.adapter.items.indexOf(this.original);
        if (index < 0) {
            return;
        }
        this.adapter.items.set(index, baseModel);
        // HashSet.add keeps an existing equal element, so removing first makes the set hold the
        // new instance.
        this.adapter.notificationSet.remove(baseModel);
        this.adapter.notificationSet.add(baseModel);
        this.adapter.notifyItemChanged(index);
    }
}

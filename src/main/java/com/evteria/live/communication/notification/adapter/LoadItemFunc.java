/*
 * Rx mapping function that ignores its input and rebuilds one system notification model through
 * SysNotificationManager.buildDealedNotification, passing the model and the int given at
 * construction; SystemNotifyAdapter runs it on the io scheduler and hands the result to
 * ReplaceItemAction.
 */
package com.evteria.live.communication.notification.adapter;

import rx.functions.Func1;

import com.evteria.live.communication.notification.manager.SysNotificationManager;
import com.evteria.live.communication.notification.model.BaseSysNotifyModel;

class LoadItemFunc implements Func1 {
    final SystemNotifyAdapter adapter;
    final BaseSysNotifyModel item;
    final int position;

    LoadItemFunc(SystemNotifyAdapter proxied, BaseSysNotifyModel baseModel, int n) {
        this.adapter = proxied;
        this.item = baseModel;
        this.position = n;
    }

    @Override
    public Object call(Object object) {
        return this.loadItem(object);
    }

    public BaseSysNotifyModel loadItem(Object object) {
        return SysNotificationManager.buildDealedNotification(this.item, this.position);
    }
}

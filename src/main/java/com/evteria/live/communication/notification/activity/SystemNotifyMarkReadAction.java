/*
 * Rx action that writes the captured system notification list through SysNotificationManager's
 * batch insert. The value emitted by the stream is ignored.
 */
package com.evteria.live.communication.notification.activity;

import java.util.List;

import com.evteria.live.communication.notification.manager.SysNotificationManager;

import rx.functions.Action1;

class SystemNotifyMarkReadAction implements Action1 {

    final SystemNotifyActivity activity;
    final List list;

    SystemNotifyMarkReadAction(SystemNotifyActivity act, List list) {
        this.activity = act;
        this.list = list;
    }

    @Override
    public void call(Object obj) {
        this.markSystemRead((Integer) obj);
    }

    public void markSystemRead(Integer integer) {
        // It writes the list exactly as it was when the action was built, so later changes to the
        // activity's list are included only if they share that list object.
        SysNotificationManager.batchInsertNotifications(this.list);
    }
}

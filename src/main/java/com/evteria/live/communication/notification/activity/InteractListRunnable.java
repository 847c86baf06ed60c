/*
 * Shows the captured list on the interact notification activity when run. This lets the list be
 * built on one thread and posted to the thread that owns the views.
 */
package com.evteria.live.communication.notification.activity;

import java.util.List;

class InteractListRunnable implements Runnable {

    final InteractNotifyActivity activity;
    final List list;

    InteractListRunnable(InteractNotifyActivity act, List list) {
        this.activity = act;
        this.list = list;
    }

    @Override
    public void run() {
        activity.showList(list);
    }
}

/*
 * Records a network availability event for the owner's appId. Besides the enabled and
 * canRecordFor(false) checks, it is dropped when StatUtils reports net events disabled.
 */
package com.xiaomi.stat;

import com.xiaomi.stat.event.EventFactory;

class NetAvailableTask implements Runnable {
    final StatCore owner;
    final NetAvailableEvent netEvent;

    NetAvailableTask(StatCore owner, NetAvailableEvent netEvent) {
        this.owner = owner;
        this.netEvent = netEvent;
    }

    @Override
    public void run() {
        if (!StatUtils.isStatEnabled()) {
            return;
        }

        if (!owner.canRecordFor(false)) {
            return;
        }

        if (!StatUtils.isNetEventEnabled()) {
            return;
        }

        owner.recordEvent(EventFactory.createNetEvent(netEvent, owner.appId));
    }
}

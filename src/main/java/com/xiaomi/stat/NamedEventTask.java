/*
 * Records a page event with an explicit name, start time and end time. It is gated by canRecord
 * rather than canRecordFor, and also by the tracking switch. The caller supplies both bounds, so
 * no duration is derived here.
 */
package com.xiaomi.stat;

import com.xiaomi.stat.event.EventFactory;

class NamedEventTask implements Runnable {
    final StatCore owner;
    final String name;
    final long startTime;
    final long endTime;

    NamedEventTask(StatCore owner, String name, long startTime, long endTime) {
        this.owner = owner;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        if (!StatUtils.isStatEnabled()) {
            return;
        }

        if (!owner.canRecord()) {
            return;
        }

        if (!StatUtils.isTrackingAllowed()) {
            return;
        }

        owner.recordEvent(EventFactory.createPageEvent(name, startTime, endTime));
    }
}

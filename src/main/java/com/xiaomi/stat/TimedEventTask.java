/*
 * Records a session event of a given type and subtype spanning explicit start and end times. Only
 * the enabled switch and the owner's canRecord gate it; unlike the duration and page tasks, there
 * is no tracking check.
 */
package com.xiaomi.stat;

import com.xiaomi.stat.event.EventFactory;

class TimedEventTask implements Runnable {
    final StatCore owner;
    final int type;
    final int subType;
    final long startTime;
    final long endTime;

    TimedEventTask(StatCore owner, int type, int subType, long startTime, long endTime) {
        this.owner = owner;
        this.type = type;
        this.subType = subType;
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

        owner.recordEvent(EventFactory.createSessionEvent(type, subType, startTime, endTime));
    }
}

/*
 * Records a duration event for the owner's appId after the enabled, canRecordFor(false) and
 * tracking checks pass.
 */
package com.xiaomi.stat;

import com.xiaomi.stat.event.EventFactory;

class DurationEventTask implements Runnable {
    final StatCore owner;
    final String name;
    final long endTime;
    final long duration;
    final MiStatParams params;

    DurationEventTask(StatCore owner, String name, long endTime, long duration, MiStatParams params) {
        this.owner = owner;
        this.name = name;
        this.endTime = endTime;
        this.duration = duration;
        this.params = params;
    }

    @Override
    public void run() {
        if (!StatUtils.isStatEnabled()) {
            return;
        }

        if (!owner.canRecordFor(false)) {
            return;
        }

        if (!StatUtils.isTrackingAllowed()) {
            return;
        }

        // The start is derived rather than stored: with endTime 10000 and duration 2500, the event
        // spans 7500 to 10000.
        owner.recordEvent(EventFactory.createDurationEvent(name, endTime - duration, endTime, params, owner.appId));
    }
}

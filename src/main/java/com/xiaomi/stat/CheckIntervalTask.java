/*
 * Records an interval event at most once per due period. After the enabled, canRecord and tracking
 * checks pass, it asks the owner whether a report is due since the stored last report time.
 */
package com.xiaomi.stat;

import com.xiaomi.stat.event.EventFactory;
import com.xiaomi.stat.util.TimeUtil;

class CheckIntervalTask implements Runnable {
    final StatCore owner;

    CheckIntervalTask(StatCore owner) {
        this.owner = owner;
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

        long now = TimeUtil.now();
        long lastTime = StatUtils.getLastReportTime();
        if (owner.isReportDue(lastTime, now)) {
            // The time is stored before the event is recorded, so the next check measures from
            // this run.
            StatUtils.setLastReportTime(now);
            owner.recordEvent(EventFactory.createIntervalEvent());
        }
    }
}

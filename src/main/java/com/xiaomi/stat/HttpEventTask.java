/*
 * Turns a captured HttpEvent into a recorded event for the owner's appId. It skips the event when
 * statistics are disabled or canRecordFor(false) fails.
 */
package com.xiaomi.stat;

import com.xiaomi.stat.event.EventFactory;

class HttpEventTask implements Runnable {
    final StatCore owner;
    final HttpEvent httpEvent;

    HttpEventTask(StatCore owner, HttpEvent httpEvent) {
        this.owner = owner;
        this.httpEvent = httpEvent;
    }

    @Override
    public void run() {
        if (!StatUtils.isStatEnabled()) {
            return;
        }

        if (!owner.canRecordFor(false)) {
            return;
        }

        owner.recordEvent(EventFactory.createHttpEvent(httpEvent, owner.appId));
    }
}

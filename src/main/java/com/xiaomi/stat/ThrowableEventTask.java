/*
 * Records an exception event from a throwable, a message and a crash flag for the owner's appId,
 * after the enabled and canRecordFor(false) checks. The crash flag is passed through unchanged, so
 * this task does not decide what counts as a crash.
 */
package com.xiaomi.stat;

import com.xiaomi.stat.event.EventFactory;

class ThrowableEventTask implements Runnable {
    final StatCore owner;
    final Throwable throwable;
    final String message;
    final boolean isCrash;

    ThrowableEventTask(StatCore owner, Throwable throwable, String message, boolean isCrash) {
        this.owner = owner;
        this.throwable = throwable;
        this.message = message;
        this.isCrash = isCrash;
    }

    @Override
    public void run() {
        if (!StatUtils.isStatEnabled()) {
            return;
        }

        if (!owner.canRecordFor(false)) {
            return;
        }

        owner.recordEvent(EventFactory.createExceptionEvent(throwable, message, isCrash, owner.appId));
    }
}

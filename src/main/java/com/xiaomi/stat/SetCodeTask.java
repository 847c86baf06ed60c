/*
 * Stores a code in StatUtils and records a code event carrying the extra value, after the enabled
 * and canRecord checks.
 */
package com.xiaomi.stat;

import com.xiaomi.stat.event.EventFactory;

class SetCodeTask implements Runnable {
    final StatCore owner;
    final int code;
    final int extra;

    SetCodeTask(StatCore owner, int code, int extra) {
        this.owner = owner;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (!StatUtils.isStatEnabled()) {
            return;
        }

        if (!owner.canRecord()) {
            return;
        }

        // When canRecord fails nothing is saved, unlike UpdateUserIdTask, which stores its value
        // before that check.
        StatUtils.setCode(code);

        owner.recordEvent(EventFactory.createCodeEvent(extra));
    }
}

/*
 * Records a custom event with category, label and params, tagged with the owner's appId and the
 * foreground flag. The same foreground flag is passed to canRecordFor. The event is also dropped
 * when StatUtils reports custom events disabled.
 */
package com.xiaomi.stat;

import com.xiaomi.stat.event.EventFactory;

class ForegroundEventTask implements Runnable {
    final StatCore owner;
    final boolean foreground;
    final String category;
    final String label;
    final MiStatParams params;

    ForegroundEventTask(StatCore owner, boolean foreground, String category, String label,
            MiStatParams params) {
        this.owner = owner;
        this.foreground = foreground;
        this.category = category;
        this.label = label;
        this.params = params;
    }

    @Override
    public void run() {
        if (!StatUtils.isStatEnabled()) {
            return;
        }

        if (!owner.canRecordFor(foreground)) {
            return;
        }

        if (!StatUtils.isCustomEventEnabled()) {
            return;
        }

        owner.recordEvent(EventFactory.createCustomEvent(category, label, params, owner.appId, foreground));
    }
}

/*
 * Background task that records a category and label event for the owner's appId. It runs only when
 * statistics are enabled and the owner's canRecordFor check passes with false.
 */
package com.xiaomi.stat;

import com.xiaomi.stat.event.EventFactory;

class CategoryEventTask implements Runnable {
    final StatCore owner;
    final String category;
    final String label;

    CategoryEventTask(StatCore owner, String category, String label) {
        this.owner = owner;
        this.category = category;
        this.label = label;
    }

    @Override
    public void run() {
        if (!StatUtils.isStatEnabled()) {
            return;
        }

        if (!owner.canRecordFor(false)) {
            return;
        }

        owner.recordEvent(EventFactory.createCategoryEvent(category, label, owner.appId));
    }
}

/*
 * Stores a new user id and records a user-id event when the id changes.
 */
package com.xiaomi.stat;

import android.text.TextUtils;

import com.xiaomi.stat.event.EventFactory;

class UpdateUserIdTask implements Runnable {
    final StatCore owner;
    final String userId;

    UpdateUserIdTask(StatCore owner, String userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void run() {
        if (!StatUtils.isStatEnabled()) {
            return;
        }

        // TextUtils.equals treats two nulls as equal, so an unchanged id, including null to null,
        // stores and records nothing.
        if (TextUtils.equals(StatUtils.getUserId(), userId)) {
            return;
        }

        StatUtils.setUserId(userId);

        // The id is already saved even when canRecord fails; only the event depends on this check.
        if (!owner.canRecord()) {
            return;
        }

        owner.recordEvent(EventFactory.createUserIdEvent(userId));
    }
}

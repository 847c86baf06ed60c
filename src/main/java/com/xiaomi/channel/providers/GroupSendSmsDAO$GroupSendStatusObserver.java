package com.xiaomi.channel.providers;

import com.xiaomi.channel.data.BatchSendSmsStatus;

/**
 * Told by GroupSendSmsDAO when the stored status of one recipient of the group SMS it was
 * registered for changes; called on the thread that wrote the row.
 */
public interface GroupSendSmsDAO$GroupSendStatusObserver {
    void onStatusChanged(BatchSendSmsStatus status);
}

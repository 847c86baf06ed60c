package com.evteria.live.dns;

import java.util.concurrent.Executor;

/**
 * Holds the executor that cancellations requested on the main thread are moved to.
 */
class TaskExecutorHolder {
    final Executor executor;

    TaskExecutorHolder(Executor executor) {
        this.executor = executor;
    }
}

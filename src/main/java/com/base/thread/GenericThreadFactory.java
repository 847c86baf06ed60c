/*
 * Creates non-daemon, priority-3 threads named generic-pool-1, generic-pool-2 and so on.
 */
package com.base.thread;

import java.util.concurrent.ThreadFactory;

final class GenericThreadFactory implements ThreadFactory {
    int threadCount = 0;

    @Override
    public synchronized Thread newThread(Runnable r) {
        threadCount++;
        Thread thread = new Thread(r, "generic-pool-" + threadCount);
        thread.setDaemon(false);
        thread.setPriority(3);
        return thread;
    }
}

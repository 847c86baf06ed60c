/*
 * Wraps a runnable to log its start and its wall-clock duration in milliseconds under the given
 * tag.
 */
package com.base.thread;

import com.base.log.MyLog;

final class LoggingTask implements Runnable {
    final Runnable task;
    final String tag;

    LoggingTask(String t, Runnable r) {
        tag = t;
        task = r;
    }

    @Override
    public void run() {
        long t0 = System.currentTimeMillis();

        MyLog.infoWithTag("ThreadForEngine", "exec " + tag + " begin");
        // If the task throws, the exception propagates and the timing line is skipped.
        task.run();

        long t1 = System.currentTimeMillis();

        MyLog.infoWithTag("ThreadForEngine", "exec " + tag + ",time:" + (t1 - t0));
    }
}

/*
 * Runnable that moves a rejected task straight into its executor's work queue, waiting until there
 * is space.
 */
package com.base.thread;

import java.util.concurrent.ThreadPoolExecutor;

class BlockingPutTask implements Runnable {
    final ThreadPoolExecutor executor;
    final Runnable task;
    final RejectedTaskHandler owner;

    BlockingPutTask(RejectedTaskHandler o, ThreadPoolExecutor e, Runnable t) {
        owner = o;
        executor = e;
        task = t;
    }

    @Override
    public void run() {
        try {
            // put blocks until the queue has room; if the thread is interrupted, the task is not
            // queued.
            executor.getQueue().put(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

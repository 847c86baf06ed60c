/*
 * On rejection, posts a BlockingPutTask to ThreadManager's work thread, which waits for queue
 * space so the submitting thread does not have to.
 */
package com.base.thread;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class RejectedTaskHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        ThreadManager.postWork(new BlockingPutTask(this, executor, task));
    }
}

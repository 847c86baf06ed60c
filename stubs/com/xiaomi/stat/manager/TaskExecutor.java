// Stand-in for the statistics SDK's worker: one background thread that runs the tasks in order.
package com.xiaomi.stat.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static ExecutorService get() {
        return EXECUTOR;
    }
}

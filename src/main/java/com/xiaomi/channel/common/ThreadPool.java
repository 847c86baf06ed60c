package com.xiaomi.channel.common;

import com.base.app.GlobalData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The shared pools of the common layer: the pool is the program's io executor
 * ({@link GlobalData#getExecutor(int)}), the worker one thread that runs its tasks in order.
 */
public class ThreadPool {

    private static final int IO_EXECUTOR = 4;

    private static ExecutorService sWorker;

    public static synchronized void startup() {
        if (sWorker == null) {
            sWorker = Executors.newSingleThreadExecutor();
        }
    }

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        return GlobalData.getExecutor(IO_EXECUTOR);
    }

    public static void runOnPool(Runnable runnable) {
        getThreadPoolExecutor().execute(runnable);
    }

    public static void runOnWorker(Runnable runnable) {
        startup();
        sWorker.execute(runnable);
    }
}

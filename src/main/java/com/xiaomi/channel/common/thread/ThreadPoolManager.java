/*
 * Lazily builds five thread pools, stored in an array indexed by the level constants, and hands
 * them out through getters that each call init first. init is synchronized and guarded by
 * sHasInited, so the pools are built once by the first caller. All five pools share one rejection
 * handler that moves refused tasks into a single-thread backup pool with an unbounded queue.
 */
package com.xiaomi.channel.common.thread;

import com.base.log.MyLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 * 被拒绝的任务会转交给backup线程池执行
 */
public class ThreadPoolManager {
    public static final int EXECUTOR_LEVEL_IO = 0; //本地io线程池
    public static final int EXECUTOR_LEVEL_NETWORK = 1; //网络线程池
    public static final int EXECUTOR_LEVEL_AVATAR = 2; //avatar 线程池
    public static final int EXECUTOR_LEVEL_URGENT = 3;
    public static final int EXECUTOR_LEVEL_IMAGE = 4;

    private static ThreadPoolExecutor[] sExecutors = new ThreadPoolExecutor[5];
    private static final int IO_KEEP_ALIVE_TIME = 120;
    private static final int NETWORK_KEEP_ALIVE_TIME = 60;
    private static final int AVATAR_KEEP_ALIVE_TIME = 30;
    private static final int URGENT_KEEP_ALIVE_TIME = 60;
    private static final int IMAGE_KEEP_ALIVE_TIME = 15;

    /**
     * Read and set only inside synchronized init; it is set last, so if building a pool throws,
     * the next call starts over.
     */
    private static boolean sHasInited = false;

    public static ThreadPoolExecutor getIOThreadPoolExecutor() {
        init();
        return sExecutors[EXECUTOR_LEVEL_IO];
    }

    public static ThreadPoolExecutor getNetworkThreadPoolExecutor() {
        init();
        return sExecutors[EXECUTOR_LEVEL_NETWORK];
    }

    public static ThreadPoolExecutor getAvatarThreadPoolExecutor() {
        init();
        return sExecutors[EXECUTOR_LEVEL_AVATAR];
    }

    public static ThreadPoolExecutor getUrgentThreadPoolExecutor() {
        init();
        return sExecutors[EXECUTOR_LEVEL_URGENT];
    }

    public static ThreadPoolExecutor getThreadPoolExecutor(int level) {
        init();
        if (level > EXECUTOR_LEVEL_IMAGE || level < EXECUTOR_LEVEL_IO) {
            throw new IllegalArgumentException("level取值范围是[0,4]");
        }
        return sExecutors[level];
    }

    private static synchronized void init() {
        if (sHasInited) return;
        // One thread with an unbounded queue, so handing it a task does not overflow; with
        // allowCoreThreadTimeOut that thread exits after 15 s idle.
        final ThreadPoolExecutor rejectedExe = new ThreadPoolExecutor(1, 1, 15, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                getThreadFactory("backup", Thread.NORM_PRIORITY));
        rejectedExe.allowCoreThreadTimeOut(true);
        RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                // Runs on the submitting thread; the task then waits behind all others in the
                // shared backup queue.
                rejectedExe.execute(r);
                MyLog.v("Thread pool executor: reject work, put into backup pool");
            }
        };
        // E.g. 2 processors give 4 and 8 give 8; every other pool size below is derived from this.
        int coreIO = Runtime.getRuntime().availableProcessors();
        if (coreIO < 4) coreIO = 4;
        // Threads past core size are added only once the queue is full: with coreIO 4, tasks 1–4
        // start threads, 5–8 queue, 9–12 add threads up to 8, and the 13th goes to backup. Only
        // the extra threads end after 120 s idle.
        sExecutors[EXECUTOR_LEVEL_IO] = new ThreadPoolExecutor(coreIO, coreIO * 2, IO_KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(coreIO),
                getThreadFactory("io", Thread.NORM_PRIORITY), rejectedHandler);
        int coreNT = coreIO;
        // Core equals max, so the pool never grows: with 4 threads and a queue of 8, the 13th
        // concurrent task is rejected.
        sExecutors[EXECUTOR_LEVEL_NETWORK] = new ThreadPoolExecutor(
                coreNT, coreNT, NETWORK_KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(coreNT * 2),
                getThreadFactory("network", Thread.NORM_PRIORITY), rejectedHandler);
        sExecutors[EXECUTOR_LEVEL_NETWORK].allowCoreThreadTimeOut(true);
        int coreAvatar = coreNT;
        // Same fixed shape with a queue ten times the thread count, e.g. 4 running plus 40
        // waiting.
        sExecutors[EXECUTOR_LEVEL_AVATAR] = new ThreadPoolExecutor(
                coreAvatar, coreAvatar, AVATAR_KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(coreAvatar * 10),
                getThreadFactory("avatar", Thread.NORM_PRIORITY), rejectedHandler);
        sExecutors[EXECUTOR_LEVEL_AVATAR].allowCoreThreadTimeOut(true);
        // Half the base count, at least 2 because coreNT is at least 4: with 4, two core threads,
        // up to four, and a queue of 2, so the 7th concurrent task is rejected.
        int coreUrgent = coreNT / 2;
        sExecutors[EXECUTOR_LEVEL_URGENT] = new ThreadPoolExecutor(coreUrgent, coreUrgent * 2,
                URGENT_KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(coreUrgent),
                getThreadFactory("urgent", Thread.MAX_PRIORITY), rejectedHandler);
        sExecutors[EXECUTOR_LEVEL_URGENT].allowCoreThreadTimeOut(true);
        int coreImageLoader = coreNT;
        sExecutors[EXECUTOR_LEVEL_IMAGE] = new ThreadPoolExecutor(
                coreImageLoader, coreImageLoader, IMAGE_KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(coreImageLoader * 10),
                getThreadFactory("image", Thread.NORM_PRIORITY), rejectedHandler);
        sExecutors[EXECUTOR_LEVEL_IMAGE].allowCoreThreadTimeOut(true);
        sHasInited = true;
    }

    private static ThreadFactory getThreadFactory(final String name, final int priority) {
        return new ThreadFactory() {
            // Per-factory counter, so numbering restarts in each pool, e.g. threadpool-io-1 and
            // threadpool-network-1.
            int count = 0;

            @Override
            public Thread newThread(Runnable r) {
                count++;
                Thread thr = new Thread(r, String.format("threadpool-%s-%d", name, count));
                thr.setDaemon(false);
                thr.setPriority(priority);
                return thr;
            }
        };
    }
}

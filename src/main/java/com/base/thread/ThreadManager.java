/*
 * Static hub for the app's threading. init(), which must run on the UI thread, builds two bounded
 * thread pools, a single-thread serial executor, a main-thread Handler, and a background
 * HandlerThread with its own Handler. When a pool and its queue are both full, rejected tasks go
 * to RejectedTaskHandler, which re-queues them through the work Handler. The submit methods return
 * null while their executor is missing, but the post methods use their Handlers directly, so
 * calling them before init() throws.
 */
package com.base.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    static private ExecutorService poolExecutor;//线程池
    static private ExecutorService backgroundExecutor;
    static private ExecutorService serialExecutor;
    static private ScheduledThreadPoolExecutor scheduler =
            new ScheduledThreadPoolExecutor(1);

    static private Handler mainHandler = null;
    static private HandlerThread workThread = null;
    static private Handler workHandler = null;

    static private RejectedExecutionHandler rejectionHandler = new RejectedTaskHandler();

    /**
     * Gives serial-executor threads priority 10, the highest Java thread priority.
     */
    static class PriorityThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Thread th = new Thread(r);
            th.setPriority(10);//设置线程优先级
            return th;
        }
    }

    public static Future<?> submit(Runnable runnable) {
        if (poolExecutor != null) {
            return poolExecutor.submit(runnable);
        }
        return null;
    }

    public static void postMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postMainDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    public static void postWork(Runnable runnable) {
        workHandler.post(runnable);
    }

    public static Future<?> submitNamed(Runnable runnable, String eventName) {
        if (null == serialExecutor || serialExecutor.isShutdown()) {
            return null;
        }

        // Runs on the same single thread as submitSerial, so named and unnamed serial tasks keep
        // submission order.
        return serialExecutor.submit(new LoggingTask(eventName, runnable));
    }

    // execute the runnable in its own serial queue.
    public static Future<?> submitSerial(Runnable runnable) {
        if (null == serialExecutor || serialExecutor.isShutdown()) {
            return null;
        }
        return serialExecutor.submit(runnable);
    }

    public static ExecutorService getPoolExecutor() {
        return poolExecutor;
    }

    public static ExecutorService getBackgroundExecutor() {
        return backgroundExecutor;
    }

    // returns the serial executor
    public static ExecutorService getSerialExecutor() {
        return serialExecutor;
    }

    public static void init() {
        //assert it called within UI thread
        ThreadChecker.ensureUiThread();

        GenericThreadFactory threadFactory = new GenericThreadFactory();
        int coreTaskNum = Runtime.getRuntime().availableProcessors();

        // With 8 processors, the pool has 8 core threads, up to 256 threads and a queue of 256;
        // extra threads start only once the queue is full.
        int maxTaskNum = coreTaskNum * 32;
        long keepAliveTime = 15L;

        poolExecutor = new ThreadPoolExecutor(coreTaskNum,
                maxTaskNum,
                keepAliveTime,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(maxTaskNum),
                threadFactory,
                rejectionHandler);

        // Keeps 5 to 10 threads and uses a queue of the same capacity and the same thread factory,
        // so thread names keep counting across both pools.
        backgroundExecutor = new ThreadPoolExecutor(5,
                10,
                keepAliveTime,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(maxTaskNum),
                threadFactory,
                rejectionHandler);

        // A no-argument Handler binds to the calling thread's Looper, which the UI-thread check
        // makes the main one.
        mainHandler = new Handler();
        workThread = new HandlerThread("internal-work");
        workThread.setPriority(4);
        workThread.start();
        // getLooper() waits until the started thread has its Looper, so start() must come first.
        workHandler = new Handler(workThread.getLooper());

        serialExecutor = Executors.newSingleThreadExecutor(
                new PriorityThreadFactory());
    }

    /**
     * 获得Looper为main的Handler
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }
}

package com.xiaomi.channel.common.utils;

import android.os.AsyncTask;

import com.base.app.GlobalData;

import java.util.concurrent.Executor;

/**
 * Runs AsyncTasks and Runnables on the program's executor of the given level: 0 urgent, 1 local io,
 * 2 network, 3 image worker (other levels run as local io).
 */
public class AsyncTaskUtils {

    private static final int LEVEL_URGENT = 0;
    private static final int LEVEL_LOCAL_IO = 1;
    private static final int LEVEL_NETWORK = 2;

    /** GlobalData's executors by these levels: urgent 3, io 4, network 1, image 0. */
    private static final int[] PROGRAM_LEVELS = {3, 4, 1, 0};

    private static Executor executorOf(int level) {
        return GlobalData.getExecutor(level >= 0 && level < PROGRAM_LEVELS.length ? PROGRAM_LEVELS[level] : 4);
    }

    public static <Params, Progress, Result> void exe(int level, AsyncTask<Params, Progress, Result> task,
            Params... params) {
        task.executeOnExecutor(executorOf(level), params);
    }

    /**
     * Without a level the task runs on the urgent executor.
     */
    public static <Params, Progress, Result> void exe(AsyncTask<Params, Progress, Result> task, Params... params) {
        exe(LEVEL_URGENT, task, params);
    }

    public static void exe(int level, Runnable runnable) {
        executorOf(level).execute(runnable);
    }

    public static <Params, Progress, Result> void execute(int level, AsyncTask<Params, Progress, Result> task,
            Params... params) {
        exe(level, task, params);
    }

    /** Without a level the task runs on the urgent executor, as {@link #exe(AsyncTask, Object[])}. */
    public static <Params, Progress, Result> void execute(AsyncTask<Params, Progress, Result> task,
            Params... params) {
        exe(LEVEL_URGENT, task, params);
    }

    public static void execute(int level, Runnable runnable) {
        exe(level, runnable);
    }

    public static <Params, Progress, Result> void executeTask(int level, AsyncTask<Params, Progress, Result> task,
            Params... params) {
        exe(level, task, params);
    }

    public static <Params, Progress, Result> void exeUrgentTask(AsyncTask<Params, Progress, Result> task,
            Params... params) {
        exe(LEVEL_URGENT, task, params);
    }

    public static void exeUrgentTask(Runnable runnable) {
        exe(LEVEL_URGENT, runnable);
    }

    public static <Params, Progress, Result> void exeIOTask(AsyncTask<Params, Progress, Result> task,
            Params... params) {
        exe(LEVEL_LOCAL_IO, task, params);
    }

    public static void exeIOTask(Runnable runnable) {
        exe(LEVEL_LOCAL_IO, runnable);
    }

    public static <Params, Progress, Result> void exeNetWorkTask(AsyncTask<Params, Progress, Result> task,
            Params... params) {
        exe(LEVEL_NETWORK, task, params);
    }

    public static void exeNetWorkTask(Runnable runnable) {
        exe(LEVEL_NETWORK, runnable);
    }
}

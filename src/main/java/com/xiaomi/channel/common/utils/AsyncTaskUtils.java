package com.xiaomi.channel.common.utils;

import android.os.AsyncTask;

import com.xiaomi.channel.common.CommonApplication;

/**
 * Runs AsyncTasks and Runnables on the executor of the given level of
 * {@link CommonApplication}: 0 urgent, 1 local io, 2 network, 3 image worker.
 */
public class AsyncTaskUtils {

    public static <Params, Progress, Result> void exe(int level, AsyncTask<Params, Progress, Result> task,
            Params... params) {
        task.executeOnExecutor(CommonApplication.getExecutorByLevel(level), params);
    }

    /**
     * Without a level the task runs on the urgent executor.
     */
    public static <Params, Progress, Result> void exe(AsyncTask<Params, Progress, Result> task, Params... params) {
        exe(CommonApplication.ASYNC_EXECUTOR_LEVEL_URGENT, task, params);
    }

    public static void exe(int level, Runnable runnable) {
        CommonApplication.execute(runnable, level);
    }

    public static <Params, Progress, Result> void execute(int level, AsyncTask<Params, Progress, Result> task,
            Params... params) {
        exe(level, task, params);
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
        exe(CommonApplication.ASYNC_EXECUTOR_LEVEL_URGENT, task, params);
    }

    public static void exeUrgentTask(Runnable runnable) {
        exe(CommonApplication.ASYNC_EXECUTOR_LEVEL_URGENT, runnable);
    }

    public static <Params, Progress, Result> void exeIOTask(AsyncTask<Params, Progress, Result> task,
            Params... params) {
        exe(CommonApplication.ASYNC_EXECUTOR_LEVEL_LOCAL_IO, task, params);
    }

    public static void exeIOTask(Runnable runnable) {
        exe(CommonApplication.ASYNC_EXECUTOR_LEVEL_LOCAL_IO, runnable);
    }

    public static <Params, Progress, Result> void exeNetWorkTask(AsyncTask<Params, Progress, Result> task,
            Params... params) {
        exe(CommonApplication.ASYNC_EXECUTOR_LEVEL_NETWORK, task, params);
    }

    public static void exeNetWorkTask(Runnable runnable) {
        exe(CommonApplication.ASYNC_EXECUTOR_LEVEL_NETWORK, runnable);
    }
}

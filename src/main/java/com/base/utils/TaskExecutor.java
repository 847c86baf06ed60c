/*
 * Starts AsyncTasks and Runnables on shared thread pools. executeTask uses ThreadManager's pool,
 * while the other methods pick an executor from GlobalData by index. Below Honeycomb, tasks fall
 * back to AsyncTask.execute. A full pool is only logged: the rejected task never runs, so none of
 * its callbacks fire.
 */
package com.base.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.thread.ThreadManager;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * executeOnExecutor is reached only behind the Honeycomb checks below.
 */
@SuppressLint("NewApi")
public abstract class TaskExecutor {
    public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> asyncTask, Params... params) {
        try {
            // This is the only method that checks for a null task; the others need a non-null
            // task.
            if (asyncTask == null) {
                MyLog.verbose("asyncTask null");
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                asyncTask.executeOnExecutor(ThreadManager.getPoolExecutor(), params);
            } else {
                asyncTask.execute(params);
            }
        } catch (RejectedExecutionException e) {
            MyLog.verbose("async task pool full");
        }
    }

    public static <Params, Progress, Result> void executeTaskOnPool(int poolIndex, AsyncTask<Params, Progress, Result> asyncTask, Params... params) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // poolIndex goes straight to GlobalData.getExecutor, which decides what indices
                // exist.
                asyncTask.executeOnExecutor(GlobalData.getExecutor(poolIndex), params);
            } else {
                asyncTask.execute(params);
            }
        } catch (RejectedExecutionException e) {
            MyLog.verbose("async task pool full");
        }
    }

    public static <Params, Progress, Result> void executeTaskOnDefaultPool(AsyncTask<Params, Progress, Result> asyncTask, Params... params) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                asyncTask.executeOnExecutor(GlobalData.getExecutor(0), params);
            } else {
                asyncTask.execute(params);
            }
        } catch (RejectedExecutionException e) {
            MyLog.verbose("async task pool full");
        }
    }

    public static <Params, Progress, Result> void executeTaskOnIoPool(AsyncTask<Params, Progress, Result> asyncTask, Params... params) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                asyncTask.executeOnExecutor(GlobalData.getExecutor(4), params);
            } else {
                asyncTask.execute(params);
            }
        } catch (RejectedExecutionException e) {
            MyLog.verbose("async task pool full");
        }
    }

    public static Future<?> submitRunnable(Runnable task) {
        try {
            // Any failure to submit, not only rejection, is logged and becomes a null Future, so
            // callers must check for null.
            return GlobalData.getExecutor(4).submit(task);
        } catch (Exception e) {
            MyLog.logThrowable(e);
        }
        return null;
    }

    public static Future<?> submitBackgroundRunnable(Runnable task) {
        try {
            // Same as submitRunnable but on executor index 3.
            return  GlobalData.getExecutor(3).submit(task);
        } catch (Exception e) {
            MyLog.logThrowable(e);
        }
        return null;
    }
}

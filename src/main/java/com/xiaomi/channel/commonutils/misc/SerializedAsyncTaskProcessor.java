package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.base.log.MyLog;

/**
 * Runs tasks one after another on its own thread: {@link SerializedAsyncTask#preProcess()} on the
 * thread that adds the task, {@link SerializedAsyncTask#process()} on the processor's thread,
 * then {@link SerializedAsyncTask#postProcess()} on the main thread.
 */
public class SerializedAsyncTaskProcessor {

    public static abstract class SerializedAsyncTask {

        public void preProcess() {
        }

        public abstract void process();

        public void postProcess() {
        }
    }

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final HandlerThread mThread;
    private final Handler mHandler;
    private volatile boolean mDestroyed = false;

    public SerializedAsyncTaskProcessor() {
        this(false);
    }

    /**
     * @param isDaemon whether the processor's thread lets the process end while it runs
     */
    public SerializedAsyncTaskProcessor(boolean isDaemon) {
        mThread = new HandlerThread("SerializedAsyncTaskProcessor");
        mThread.setDaemon(isDaemon);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public void addNewTask(SerializedAsyncTask task) {
        addNewTaskWithDelayed(task, 0);
    }

    public void addNewTaskWithDelayed(final SerializedAsyncTask task, long delay) {
        if (mDestroyed || task == null) {
            return;
        }
        task.preProcess();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    task.process();
                } catch (Exception e) {
                    MyLog.e(e);
                }
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.postProcess();
                    }
                });
            }
        }, delay);
    }

    /**
     * Drops the tasks that have not started yet.
     */
    public void clearTask() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        mDestroyed = true;
        clearTask();
        mThread.quit();
    }
}

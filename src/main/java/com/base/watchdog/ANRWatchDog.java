package com.base.watchdog;

import android.os.Handler;
import android.os.Looper;

import com.base.log.MyLog;

/**
 * 主线程卡顿检测: 定时向主线程投递一个任务, 超时仍未执行就把主线程的堆栈写进日志.
 */
public class ANRWatchDog extends Thread {
    private static final String TAG = "ANRWatchDog";
    private static final int DEFAULT_TIMEOUT = 5000;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final int timeoutInterval;

    private volatile int tick = 0;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick = (tick + 1) % Integer.MAX_VALUE;
        }
    };

    public ANRWatchDog() {
        this(DEFAULT_TIMEOUT);
    }

    public ANRWatchDog(int timeoutInterval) {
        super("|ANR-WatchDog|");
        this.timeoutInterval = timeoutInterval;
        setDaemon(true);
    }

    @Override
    public void run() {
        int lastTick;
        while (!isInterrupted()) {
            lastTick = tick;
            uiHandler.post(ticker);
            try {
                Thread.sleep(timeoutInterval);
            } catch (InterruptedException e) {
                return;
            }
            if (tick == lastTick) {
                StringBuilder sb = new StringBuilder("main thread blocked for ").append(timeoutInterval).append("ms");
                for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                    sb.append("\n\tat ").append(element);
                }
                MyLog.e(TAG, sb.toString());
            }
        }
    }
}

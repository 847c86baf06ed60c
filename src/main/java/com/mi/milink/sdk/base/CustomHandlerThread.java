package com.mi.milink.sdk.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * A HandlerThread with its own Handler: messages sent to it are handed to processMessage on the
 * thread, in order.
 */
public abstract class CustomHandlerThread {

    protected final HandlerThread mHandlerThread;
    protected final Handler mHandler;

    public CustomHandlerThread(String name) {
        this(name, android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    public CustomHandlerThread(String name, int priority) {
        mHandlerThread = new HandlerThread(name, priority);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                processMessage(msg);
            }
        };
    }

    protected abstract void processMessage(Message msg);

    public Looper getLooper() {
        return mHandlerThread.getLooper();
    }

    public Handler getHandler() {
        return mHandler;
    }

    public HandlerThread getHandlerThread() {
        return mHandlerThread;
    }

    public Message obtainMessage() {
        return mHandler.obtainMessage();
    }

    public Message obtainMessage(int what) {
        return mHandler.obtainMessage(what);
    }

    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public void removeMessage(int what) {
        mHandler.removeMessages(what);
    }

    public void removeMessage(int what, Object obj) {
        mHandler.removeMessages(what, obj);
    }

    public void destroy() {
        mHandlerThread.quit();
    }
}

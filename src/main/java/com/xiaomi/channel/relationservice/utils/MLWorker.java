/*
 * Runs work on a dedicated HandlerThread started in the constructor. Messages sent through the
 * shared Handler are handled on that thread: a message carrying the internal run code executes its
 * Runnable, and any other message goes to processMessage, which by default hands it to every
 * registered listener. Adding and removing listeners are posted to the same thread, so they take
 * effect in queue order relative to messages already sent. setHandler lets the Handler be swapped,
 * but only for one on the same looper, and destroy quits the thread.
 */
package com.xiaomi.channel.relationservice.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Vector;

public class MLWorker {

    /**
     * Handler bound to the worker thread's looper; every send, remove and post goes through it,
     * and setHandler may replace it.
     */
    protected Handler mHandler;
    private String name;
    private HandlerThread mHandlerThread;

    private final Object LOCK = new Object();
    /**
     * Listeners that processMessage notifies; they are changed only by tasks that run on the
     * worker thread.
     */
    private final Vector<HandlerMessageListener> mListeners = new Vector<HandlerMessageListener>();

    /**
     * Registration is posted, not done directly, so a listener added after a message was sent does
     * not see that message; the contains check makes a second add of the same listener a no-op.
     */
    public void addMessageListener(final HandlerMessageListener handlerMessageListener) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (!mListeners.contains(handlerMessageListener)) {
                    mListeners.add(handlerMessageListener);
                }
            }
        });
    }

    /**
     * Removal is posted too, so messages queued ahead of it still reach the listener.
     */
    public void removeMessageListener(final HandlerMessageListener listener) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mListeners.contains(listener)) {
                    mListeners.remove(listener);
                }
            }
        });
    }

    public interface HandlerMessageListener {
        void handleMessage(Message msg);
    }

    public MLWorker(String name) {
        // Priority 0 is the default thread priority.
        this(name, 0);
    }

    /**
     * @param name
     *          name of the worker thread
     * @param priority
     *          priority of the worker thread
     */
    public MLWorker(String name, int priority) {
        this.name = name;
        mHandlerThread = new HandlerThread(name, priority);
        // getLooper returns null until the thread is running, so start must come before the
        // Handler is built.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // Case for messages built by post(), where obj holds the Runnable; a null obj
                    // is skipped.
                    case EXE_RUNABLE: {
                        Runnable r = (Runnable) msg.obj;
                        if (r != null) {
                            r.run();
                        }
                        break;
                    }

                    default:
                        // Every other what code, MSG_PROCESS_EVENT included, goes to
                        // processMessage.
                        processMessage(msg);
                        break;
                }
            }

        };
    }

    public Message obtainMessage() {
        return mHandler.obtainMessage();
    }

    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public void removeMessage(int what) {
        mHandler.removeMessages(what);
    }

    public void removeMessage(int what, Object obj) {
        mHandler.removeMessages(what, obj);
    }

    /**
     * Runs on the worker thread, and subclasses may override it. Locking the Vector blocks its own
     * synchronized add and remove while the loop iterates.
     */
    protected void processMessage(Message msg) {
        synchronized (mListeners) {
            for (HandlerMessageListener l : mListeners) {
                l.handleMessage(msg);
            }
        }
    }

    /**
     * Runs the {@link Runnable} on the worker thread.
     */
    public final boolean post(Runnable r) {
        // Wraps the Runnable in a message with the internal what code so that handleMessage runs
        // it. Returns false if the looper has already quit.
        Message msg = mHandler.obtainMessage();
        msg.what = EXE_RUNABLE;
        msg.obj = r;
        return mHandler.sendMessage(msg);
    }

    /**
     * Unlike post, this takes the Handler's own callback path, so the Runnable runs without
     * passing through handleMessage's switch.
     */
    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    /**
     * Any message a caller sends with what 100000 is treated as a Runnable, and its obj is cast.
     */
    private static final int EXE_RUNABLE = 100000;

    public static final int MSG_PROCESS_EVENT = 1010;

    public void destroy() {
        // quit discards pending messages, including posted Runnables and listener changes, and the
        // thread cannot be started again.
        mHandlerThread.quit();
    }

    public Looper getLooper() {
        return mHandlerThread.getLooper();
    }

    public void setHandler(Handler h) {
        if (h != null) {
            // A handler on another looper would move work off this thread, so it is rejected; a
            // null handler is ignored and the current one is kept.
            if (h.getLooper() != getLooper()) {
                throw new IllegalArgumentException("Looper对象不一致，请使用CustomHandlerThread.getLooper()构造Handler对象");
            }
            mHandler = h;
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    public HandlerThread getHandlerThread() {
        return mHandlerThread;
    }
}

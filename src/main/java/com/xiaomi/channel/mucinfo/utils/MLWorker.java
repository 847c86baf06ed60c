/*
 * Runs work on its own HandlerThread, which is started at construction. Messages sent through it
 * are handled on that thread. Work queued with post runs its Runnable, and every other message
 * code is passed to each registered HandlerMessageListener in turn. Listener registration is
 * itself queued on that thread, and destroy quits the looper, after which queued work no longer
 * runs.
 */
package com.xiaomi.channel.mucinfo.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Vector;

/**
 * 提供包装HandlerThread的Worker功能，并提供Handler外部接口。
 * 
 */
public class MLWorker {
	private final Object LOCK = new Object();
    private String name;

    /**
     * 提供外部接口，从消息队列中获取消息
     * 
     *
     */
    public interface HandlerMessageListener {
        public void handleMessage(Message msg);
    }      

    /**
     * Changed only on the worker thread, because add and remove are posted to it. A listener can
     * therefore unregister during dispatch without the vector changing under the loop.
     */
    private final Vector<HandlerMessageListener> mListeners = new Vector<HandlerMessageListener>();

    private HandlerThread mHandlerThread;

    public MLWorker(String name) {
    	this(name, 0);
    }

    public MLWorker(String name, int priority) {
    	this.name = name;
        mHandlerThread = new HandlerThread(name, priority);
        mHandlerThread.start();

        // getLooper waits until the new thread has prepared its looper, so the handler can be
        // built right after start.
        mHandler = new Handler(mHandlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
            	switch (msg.what) {
            		case EXE_RUNABLE:
            			Runnable r = (Runnable) msg.obj;
            	        if (r != null) {
            	        	r.run();
            	        }
            			break;
					default :
						processMessage(msg);	
						break;
            	}
			}
        };
    }

    /**
     * Reserved code for post. Any message with this value is cast to Runnable, so callers' own
     * message codes must differ from it.
     */
    private static final int EXE_RUNABLE = 100000;
    public static final int MSG_PROCESS_EVENT = 1010;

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
     * Wraps the Runnable in an EXE_RUNABLE message instead of using Handler.post, so it runs
     * through the default handler's switch. A false result means the message was not queued, for
     * example after destroy.
     */
    public final boolean post(Runnable r) {
    	Message msg = mHandler.obtainMessage();
        msg.what = EXE_RUNABLE;
        msg.obj = r;
        return mHandler.sendMessage(msg);
    }

    /**
     * Uses the plain Handler callback path, so this Runnable does not go through the EXE_RUNABLE
     * case.
     */
    public final boolean postDelayed(Runnable r, long delayMillis) {
    	return mHandler.postDelayed(r, delayMillis);
    }

    protected void processMessage(Message msg) {
        synchronized (mListeners) {
            for (HandlerMessageListener listener : mListeners) {
                listener.handleMessage(msg);
            }
        }
    }

    /**
     * Registration happens later on the worker thread, so messages already queued ahead of it are
     * not delivered to this listener. Adding the same listener twice keeps a single entry.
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

    /**
     * 外部使用mHandler发送消息，使用此函数销毁。
     */
    public void destroy() {
        mHandlerThread.quit();
    }
    
    protected Handler mHandler;
    
    public Looper getLooper() {
		return mHandlerThread.getLooper();
	}
    
    /**
     * 内部使用，请在构建Handler对象的时候<br>
     * 格式如下： <br>
     * 例如：<br>
     * mHandler = new Handler(getLooper()){<br>
     * 		public void handleMessage(Message msg) {<br>
     * 			...<br>
     * 			}<br>
     * 		}<br>
     * 内部使用的，请用此方法来构造Handler对象
     * @param h
     */
    public void setHandler(Handler h) {
        if (h != null) {
            // A handler on another looper would run work on a different thread, so it is rejected.
            // Passing null keeps the current handler.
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

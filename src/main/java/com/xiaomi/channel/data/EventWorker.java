/*
 * Runs Event callbacks one message at a time through the MLWorker it extends. The callers post an
 * Event as a message whose what is MSG_EVENT, either at once or after a delay. The listener added
 * in the constructor unpacks the Event and calls run. getInstance lazily creates one shared
 * worker, and destroy clears it so that the next getInstance builds a new one.
 */
package com.xiaomi.channel.data;

import android.os.Message;

import com.xiaomi.channel.mucinfo.utils.MLWorker;

/**
 * 统一的线程,用来处理所有的事件
 * */
public class EventWorker extends MLWorker {
	private static EventWorker sInstance = null;
	private boolean isDestroyed = false;

	private HandlerMessageListener mListener = new HandlerMessageListener() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case MSG_EVENT:
				Event event = (Event) msg.obj;
				// A null event is skipped, so runEventAsync(null) does nothing when handled.
				if (event != null) {
					event.run();
				}
				break;
			default:
				break;
			}
		}
	};

	private static final int MSG_EVENT = 1010;

	public EventWorker(String name) {
		super(name);
		addMessageListener(mListener);
	}

	static public synchronized EventWorker getInstance() {
		if (sInstance == null) {
			sInstance = new EventWorker("EventWorker");
		}
		return sInstance;
	}

	/**
	 * 异步执行
	 * 
	 * @param event
	 *            其中，run应该最后会回调到ui线程。
	 * */
	public void runEventAsync(Event event) {
		Message msg = obtainMessage();
		msg.what = MSG_EVENT;
		msg.obj = event;
		// sendToTarget delivers to the handler the message was obtained from, so the event reaches
		// mListener.
		msg.sendToTarget();
	}

	@Override
	public void destroy() {
		super.destroy();
		// A reference obtained before destroy still points at the destroyed worker; isDestroyed
		// lets its holder detect that.
		sInstance = null;
		isDestroyed = true;
	}

	public boolean isDestroyed() {
		return isDestroyed;
	}

	public void runEventAsyncDelayed(Event event, long delayedMills) {
		Message msg = obtainMessage();
		msg.what = MSG_EVENT;
		msg.obj = event;
		sendMessageDelayed(msg, delayedMills);
	}

	public interface Event {
		/**
		 * 其中，run应该最后会回调到ui线程。
		 * */
		void run();
	}
}

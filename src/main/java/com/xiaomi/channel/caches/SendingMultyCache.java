/*
 * Keeps process-wide static send state: a set of message IDs that are being sent, a map of string
 * keys to times, and a set of listeners told to refresh through tasks posted on the application
 * handler. scheduleShortTask and recordTimestamp each keep at most one refresh task pending at a
 * time. Each guards its task with a flag that the task clears when it runs, so repeated calls
 * within 400 ms or 1000 ms lead to a single onStatusRefreshed round. Listeners are added and
 * removed only on the main thread, which the asserts check.
 */
package com.xiaomi.channel.caches;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.BatchSendSmsStatus;
import com.base.log.MyLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class SendingMultyCache {
	private static final int SHORT_DELAY_MS = 400;

	private static final int LONG_DELAY_MS = 1000;
	
	/**
	 * When filled by recordTimestamp, each value is the System.currentTimeMillis() reading at that
	 * call, keyed by the decimal text of the caller's timestamp.
	 */
	private static ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<String, Long>();

	static HashSet<StatusChangeListener> listeners = new HashSet<StatusChangeListener>();

	private static Vector<BatchSendSmsStatus> batchSendStatuses = new Vector<BatchSendSmsStatus>();

	/**
	 * Set by scheduleShortTask and cleared by MediaStatisticListener, so a second call before the
	 * task runs posts nothing.
	 */
	static boolean shortTaskPosted = false;
	
	static boolean longTaskPosted = false;
	
	private static Set<String> sendingKeys = Collections.synchronizedSet(new HashSet<String>());
	
	public interface StatusChangeListener {
		void onSendStarted();

		void onSendFinished();

		void onSendFailed();

		void onStatusRefreshed();
	}

	// After slot 7, waits and starts again from slot 0.
	public static int nextSlotWithWait(int current) {
		// For example, 3 gives 4 at once, while 7 becomes 8, which exceeds 7, so the calling
		// thread sleeps 8.5 seconds and 0 is returned; an interrupt cuts the sleep short, is
		// logged, and 0 is still returned.
		current += 1;
		if (current > 7) {
			try {
				Thread.sleep(8500L);
			} catch (InterruptedException e) {
				MyLog.logException(e);
			}
			current = 0;
		}
		return current;
	}
	
	
	public static void scheduleShortTask(){
		if (!shortTaskPosted) {
		    shortTaskPosted = true;
		    Handler handler = ChannelApplication.getHandler();
			handler.postDelayed(new MediaStatisticListener(), SHORT_DELAY_MS);
		}
	}
	
	public static void recordTimestamp(long timestamp){
	    // For example, passing 1500 stores the time of this call under "1500", which
	    // getTimestamp("1500") reads back later.
	    SendingMultyCache.putTimestamp(String.valueOf(timestamp), Long.valueOf(System.currentTimeMillis()));
		if (!longTaskPosted){
		    longTaskPosted = true;
		    ChannelApplication.getHandler().postDelayed(new MediaReadyListener(), LONG_DELAY_MS);
		}
	}
	

	public static void addStatusChangeListener(StatusChangeListener listener) {
		CommonUtils.assertTrue(Thread.currentThread() == Looper.getMainLooper().getThread());
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public static void addSendingKey(String msgID) {
		sendingKeys.add(msgID);	
	}
	
	public static void putTimestamp(String key, Long timestamp){
		timestamps.put(key, timestamp);
	}
	
	public static void clearTimestamps(){
		timestamps.clear();
	}
	
	public static void removeStatusChangeListener(StatusChangeListener listener) {
		CommonUtils.assertTrue(Thread.currentThread() == Looper.getMainLooper().getThread());
		listeners.remove(listener);
	}

	public static void removeSendingKey(String uploadingId) {
		sendingKeys.remove(uploadingId);
	}

	public static void postStatusNotification() {
		ChannelApplication.getHandler().post(new FirstRunDialogListener());
	}

	public static boolean isSending(String msgID) {
		return sendingKeys.contains(msgID);
	}
	
	public static void removeTimestamp(String key){
		timestamps.remove(key);
	}
	
	public static Long getTimestamp(String key){
		return timestamps.get(key);
	}

	/** Calls onStatusRefreshed on every listener; runs on the main thread, where the set is kept. */
	static void notifyStatusRefreshed() {
		// Iterating over a copy lets a listener add or remove listeners inside onStatusRefreshed
		// without changing the set being looped over.
		for (StatusChangeListener listener : new HashSet<StatusChangeListener>(listeners)) {
			listener.onStatusRefreshed();
		}
	}

	/** The short delayed task of scheduleShortTask: frees its flag and refreshes the listeners. */
	static class MediaStatisticListener implements Runnable {
		@Override
		public void run() {
			shortTaskPosted = false;
			notifyStatusRefreshed();
		}
	}

	/** The long delayed task of recordTimestamp: frees its flag and refreshes the listeners. */
	static class MediaReadyListener implements Runnable {
		@Override
		public void run() {
			longTaskPosted = false;
			notifyStatusRefreshed();
		}
	}

	/** Posted by postStatusNotification. */
	static class FirstRunDialogListener implements Runnable {
		@Override
		public void run() {
			notifyStatusRefreshed();
		}
	}
}

/*
 * Schedules repeating work on a java.util.Timer and forwards each tick to a Handler, so the work
 * runs on that handler's thread; register sets up twice-daily notification refreshes.
 */
package com.xiaomi.channel.webservice;

import android.content.Context;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {
	/**
	 * Non-daemon timer thread; after cancel, any further schedule call throws
	 * IllegalStateException.
	 */
	private final Timer timer = new Timer(false);
	private final Handler handler;
	
	public TimerManager(Handler handler) {
		this.handler = handler;
	}
	
	public void registerTask(Context context, final Runnable r, long delay, long duration) {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Posting instead of running r here moves it off the timer thread onto the
				// handler's looper.
				handler.post(r);
			}
		}, delay, duration);
	}
	
	/**
	 * This task runs directly on the timer thread.
	 */
	public void registerTask(TimerTask task, long delay, long duration) {
		timer.schedule(task, delay, duration);
	}
	
	public void register(final Context context) {
        // Two daily refreshes near 10:00 and 18:00, each delayed by GlobalMessageManager's
        // computed offset plus a random extra, then repeated with a fixed delay of 86,400,000 ms
        // (24 hours).
        registerTask(context, new Runnable() {
            @Override
            public void run() {
                NotificationManager.updateNotification(context);
            }
        }, GlobalMessageManager.getTimeMilFromNow("10:00") + GlobalMessageManager.getRandomExtraTime(), 1000 * 60 * 60 * 24);
        
        registerTask(context, new Runnable() {
            @Override
            public void run() {
                NotificationManager.updateNotification(context);
            }
        }, GlobalMessageManager.getTimeMilFromNow("18:00") + GlobalMessageManager.getRandomExtraTime(), 1000 * 60 * 60 * 24);
	} 
	
	public void cancel() {
		timer.cancel();
	}
}

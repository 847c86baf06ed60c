package com.xiaomi.channel.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.SystemClock;

/**
 * Watches the network state: each change is passed on as the app's
 * "com.xiaomi.channel.connectivity_change" broadcast. It also runs scheduled checks on its handler
 * until stop().
 */
public class ConnectivityMonitor {
    public static final String ACTION_CONNECTIVITY_CHANGE = "com.xiaomi.channel.connectivity_change";

    private final Handler handler;
    private Context context;
    private Runnable scheduled;
    private final Object scheduleToken = new Object();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Intent change = new Intent(ACTION_CONNECTIVITY_CHANGE);
            change.setPackage(ctx.getPackageName());
            ctx.sendBroadcast(change);
        }
    };

    public ConnectivityMonitor(Handler handler) {
        this.handler = handler;
    }

    public void start(Context context) {
        this.context = context;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Runs the task after delayMs, then every periodMs. */
    public void schedule(final Runnable task, long delayMs, final long periodMs) {
        scheduled = new Runnable() {
            @Override
            public void run() {
                task.run();
                handler.postAtTime(this, scheduleToken, SystemClock.uptimeMillis() + periodMs);
            }
        };
        handler.postAtTime(scheduled, scheduleToken, SystemClock.uptimeMillis() + delayMs);
    }

    public void stop() {
        if (scheduled != null) {
            handler.removeCallbacks(scheduled);
            scheduled = null;
        }
        handler.removeCallbacksAndMessages(scheduleToken);
        if (context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
            context = null;
        }
    }
}

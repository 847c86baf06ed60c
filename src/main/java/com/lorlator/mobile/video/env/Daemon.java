package com.lorlator.mobile.video.env;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.Timer;

/**
 * The media SDK's background thread: a looper for its handlers and a timer for its timeouts,
 * both started on first use and kept for the life of the process.
 */
public final class Daemon {
    private static HandlerThread sThread;
    private static Timer sTimer;

    private Daemon() {
    }

    public static synchronized Looper looper() {
        if (sThread == null) {
            sThread = new HandlerThread("yy-daemon");
            sThread.start();
        }
        return sThread.getLooper();
    }

    public static synchronized Timer timer() {
        if (sTimer == null) {
            sTimer = new Timer("yy-daemon-timer", true);
        }
        return sTimer;
    }
}

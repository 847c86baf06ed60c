package com.xiaomi.channel.common.controls;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the frame steps of the hand-drawn animations (loading bars and the like) on the main
 * thread after a delay.
 */
public final class FrameAnimationController {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private FrameAnimationController() {
    }

    /** Runs the step on the main thread after delayMs milliseconds. */
    public static void schedule(Runnable step, long delayMs) {
        sHandler.postDelayed(step, delayMs);
    }
}

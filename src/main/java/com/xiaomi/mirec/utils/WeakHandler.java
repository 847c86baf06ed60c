package com.xiaomi.mirec.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Posts runnables to the main thread without the queue keeping them (and what they hold) alive:
 * the handler keeps only weak references, so a runnable whose owner dropped it is skipped.
 */
public class WeakHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        final WeakReference<Runnable> ref = new WeakReference<>(runnable);
        return handler.postDelayed(() -> {
            Runnable r = ref.get();
            if (r != null) {
                r.run();
            }
        }, delayMillis);
    }
}

/*
 * Hands out RxJava schedulers that all run work in submission order on one background thread,
 * created once when the class loads.
 */
package com.base.utils.scheduling;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SingleThreadScheduler {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    
    public static Scheduler getScheduler() {
        return Schedulers.from(executor);
    }
}

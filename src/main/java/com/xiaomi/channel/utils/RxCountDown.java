/*
 * Counts down on the Android main thread, emitting time, time-1 … 0 one per second starting at
 * once, then completing; a negative time is treated as 0 and emits a single 0.
 */
package com.xiaomi.channel.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class RxCountDown {
    public static Observable<Integer> countdown(int time) {
        if (time < 0) time = 0;

        final int countTime = time;
        return Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map(new Func1<Long, Integer>() {
                @Override
                public Integer call(Long increaseTime) {
                    return countTime - increaseTime.intValue();
                }
            })
            .take(time + 1);
    }
}

package com.rx.binding.view;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Stand-in for a small click-throttling helper: the clicks of a view, with repeats inside half a
 * second dropped (built on RxBinding 1).
 */
public class ClickThrottle {

    private static final long WINDOW_MS = 500;

    public static Observable<Void> clicks(View view) {
        return RxView.clicks(view).throttleFirst(WINDOW_MS, TimeUnit.MILLISECONDS);
    }
}

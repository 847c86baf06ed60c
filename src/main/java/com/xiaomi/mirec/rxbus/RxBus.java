/*
 * Process-wide event bus: send pushes any object to every current subscriber of toObservable.
 */
package com.xiaomi.mirec.rxbus;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

public class RxBus {
    /**
     * PublishRelay delivers only to existing subscribers and never terminates; toSerialized lets
     * send be called from several threads.
     */
    private final Relay<Object> _bus = PublishRelay.create().toSerialized();

    public static RxBus getInstance() {
        return Holder.instance;
    }

    private RxBus() {
    }

    public void send(Object o) {
        _bus.accept(o);
    }

    public Observable<Object> toObservable() {
        return _bus;
    }

    /**
     * Holder creates the instance when getInstance first loads it.
     */
    private static class Holder {
        private static RxBus instance = new RxBus();
    }
}

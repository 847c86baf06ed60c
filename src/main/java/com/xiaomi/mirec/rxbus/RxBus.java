package com.xiaomi.mirec.rxbus;

import com.f.b.b_2;
import com.f.b.c_2;

import io.a.f_2;

/**
 * Process-wide singleton created lazily by the Holder class; every event sent goes to all current
 * subscribers.
 */
public class RxBus {
    private final c_2<Object> _bus = b_2.a().b();

    public static RxBus getInstance() {
        return Holder.instance;
    }

    private RxBus() {
    }

    public void send(Object o) {
        _bus.accept(o);
    }

    public f_2<Object> toObservable() {
        return _bus;
    }

    private static class Holder {
        private static RxBus instance = new RxBus();
    }
}

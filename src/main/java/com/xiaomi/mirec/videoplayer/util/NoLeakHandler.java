package com.xiaomi.mirec.videoplayer.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner weakly, so pending messages do not keep it alive;
 * messages that arrive after the owner is gone are dropped.
 */
public class NoLeakHandler<T> extends Handler {
    private final WeakReference<T> ref;

    public NoLeakHandler(T owner) {
        super(Looper.getMainLooper());
        ref = new WeakReference<T>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        T owner = ref.get();
        if (owner != null) {
            handleNoLeakMessage(msg, owner);
        }
    }

    protected void handleNoLeakMessage(Message msg, T weakRef) {
    }
}

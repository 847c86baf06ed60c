package com.xiaomi.channel.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Makes a Handler that holds its owner only weakly, so posted messages don't keep a finished
 * page alive: a message is passed on only while the owner is still there and isValid().
 */
public class NoLeakHandler {
    private final Handler mHandler;

    public NoLeakHandler(Looper looper, NoLeakHandlerInterface owner) {
        final WeakReference<NoLeakHandlerInterface> ownerRef = new WeakReference<>(owner);
        mHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                NoLeakHandlerInterface target = ownerRef.get();
                if (target != null && target.isValid()) {
                    target.handleMessage(msg);
                }
            }
        };
    }

    public Handler handler() {
        return mHandler;
    }
}

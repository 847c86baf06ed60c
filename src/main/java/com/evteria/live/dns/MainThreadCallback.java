package com.evteria.live.dns;

import android.os.Looper;

import com.facebook.imagepipeline.l.f_2;

import d.i;

/**
 * Bridges an image-pipeline callback to the callback i, so that i.b() is never called from the
 * main thread.
 */
class MainThreadCallback extends f_2 {

    final TaskExecutorHolder owner;
    final i callback;

    MainThreadCallback(TaskExecutorHolder holder, i callback) {
        this.owner = holder;
        this.callback = callback;
    }

    // Off the main thread the callback runs directly, otherwise it is handed to the executor
    @Override
    public void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.callback.b();
            return;
        }
        // On the main thread the call is moved to the owner's executor, so b() runs on a worker
        // thread instead.
        this.owner.executor.execute(new CallbackRunnable(this));
    }
}

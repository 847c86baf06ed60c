package com.evteria.live.dns;

import android.os.Looper;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;

import okhttp3.Call;

/**
 * Bridges an image-pipeline callback to the call, so that cancel() is never called from the
 * main thread.
 */
class MainThreadCallback extends BaseProducerContextCallbacks {

    final TaskExecutorHolder owner;
    final Call callback;

    MainThreadCallback(TaskExecutorHolder holder, Call callback) {
        this.owner = holder;
        this.callback = callback;
    }

    // Off the main thread the callback runs directly, otherwise it is handed to the executor
    @Override
    public void onCancellationRequested() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.callback.cancel();
            return;
        }
        // On the main thread the call is moved to the owner's executor, so b() runs on a worker
        // thread instead.
        this.owner.executor.execute(new CallbackRunnable(this));
    }
}

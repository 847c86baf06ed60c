/*
 * Observable source that runs one Ks3Uploader upload synchronously on the subscribing thread. It
 * passes an UploadTaskListener bound to this object, so progress and outcome reach the
 * ProcessTask. It then emits the boolean the uploader returned and completes.
 */
package com.evteria.live.auth;

import com.mi.live.data.assist.Attachment;

import rx.Observable;
import rx.Subscriber;

/**
 * Functional class to emit upload result.
 */
final class UploadSubscribe implements Observable.OnSubscribe<Boolean> {
    final Attachment request;
    final ProcessTask listener;
    final int mode;

    UploadSubscribe(Attachment request, ProcessTask listener, int mode) {
        this.request = request;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        emitUploadResult(subscriber);
    }

    public void emitUploadResult(Subscriber<? super Boolean> subscriber) {
        final boolean result = Ks3Uploader.getInstance().uploadAttachment(
                request, new UploadTaskListener(this, request), mode);
        subscriber.onNext(result);
        subscriber.onCompleted();
    }
}

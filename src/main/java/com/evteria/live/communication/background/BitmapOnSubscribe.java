/*
 * Supplies a preview page's bitmap to an RxJava subscriber: the activity's cached bitmap for the
 * path if there is one, otherwise a fresh decode of the file. It emits one value and then
 * completes. Caching the decoded bitmap is left to BitmapLoadAction.
 */
package com.evteria.live.communication.background;

import android.graphics.Bitmap;

import com.evteria.live.common.crop.CropUtils;

import rx.Observable;
import rx.Subscriber;

class BitmapOnSubscribe implements Observable.OnSubscribe<Bitmap> {

    final PreviewBackgroundView view;
    final String path;

    BitmapOnSubscribe(PreviewBackgroundView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void call(Subscriber<? super Bitmap> subscriber) {
        subscribeBitmap(subscriber);
    }

    public void subscribeBitmap(Subscriber<? super Bitmap> subscriber) {
        Bitmap bitmap = view.activity.getCachedBitmap(path);
        subscriber.onNext(bitmap == null ? CropUtils.decodeBitmap(path) : bitmap);
        subscriber.onCompleted();
    }

}

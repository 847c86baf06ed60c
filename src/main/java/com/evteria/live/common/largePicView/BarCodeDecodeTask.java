/*
 * Captures a view as a bitmap off the main thread, hands it to a BitmapUtils2 decoder and emits
 * the decoded string once before completing. decodeQrCode in LargePicViewFragment creates the
 * Observable from this task, runs it on the IO scheduler and delivers the result on the main
 * thread.
 */
package com.evteria.live.common.largePicView;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.evteria.live.image.BitmapUtils2;
import com.evteria.live.image.BitmapUtils3;

import rx.Observable;
import rx.Subscriber;

class BarCodeDecodeTask implements Observable.OnSubscribe {
    final LargePicViewFragment fragment;
    final View view;

    BarCodeDecodeTask(LargePicViewFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void call(Object subscriber) {
        // OnSubscribe is implemented raw, so the subscriber arrives as Object and is cast before
        // decoding.
        decodeBarCode((Subscriber) subscriber);
    }

    public void decodeBarCode(Subscriber<? super String> subscriber) {
        Log.e(LargePicViewFragment.TAG, "mBarCodeDecoder");
        BitmapUtils2 decoder = new BitmapUtils2();
        Bitmap mBitmap = BitmapUtils3.captureViewBitmap(view);
        String result = decoder.decode(mBitmap);
        Log.e("Decoder", "decode done result : " + result);
        // The bitmap is recycled before the result is emitted, so only the decoded string leaves
        // this method.
        mBitmap.recycle();
        // A null decode result is passed on as-is; the subscriber must handle it.
        subscriber.onNext(result);
        subscriber.onCompleted();
    }
}

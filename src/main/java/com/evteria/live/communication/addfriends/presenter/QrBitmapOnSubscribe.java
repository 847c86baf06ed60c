/*
 * Produces the user QR bitmap for QrCodePresenter.genQrCode on the io scheduler. It emits one
 * bitmap and then completes.
 */
package com.evteria.live.communication.addfriends.presenter;

import android.graphics.Bitmap;

import com.evteria.live.communication.clipboard.QRCodeUtil;

import rx.Observable;
import rx.Subscriber;

class QrBitmapOnSubscribe implements Observable.OnSubscribe<Bitmap> {

    final QrCodePresenter presenter;
    final long uid;

    QrBitmapOnSubscribe(QrCodePresenter presenter, long uid) {
        this.presenter = presenter;
        this.uid = uid;
    }

    @Override
    public void call(Subscriber<? super Bitmap> subscriber) {
        generateBitmap(subscriber);
    }

    public void generateBitmap(Subscriber<? super Bitmap> subscriber) {
        Bitmap bitmap = QRCodeUtil.createUserQrCode(uid, 760);
        // A null bitmap is turned into an error, so subscribers never receive onNext(null).
        // QrErrorAction logs it and the view gets nothing.
        if (bitmap != null) {
            subscriber.onNext(bitmap);
            subscriber.onCompleted();
        } else {
            subscriber.onError(new Throwable("generate bitmap is null"));
        }
    }
}

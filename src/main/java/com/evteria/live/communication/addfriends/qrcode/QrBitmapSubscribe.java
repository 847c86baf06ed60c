/*
 * Builds the current account's QR bitmap with QRCodeUtil, passing the uid from UserAccountManager
 * and 760, then emits it once and completes. RqCodePresenter subscribes it on the io scheduler, so
 * the drawing runs off the main thread.
 */
package com.evteria.live.communication.addfriends.qrcode;

import android.graphics.Bitmap;

import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.clipboard.QRCodeUtil;

import rx.Observable;
import rx.Subscriber;

class QrBitmapSubscribe implements Observable.OnSubscribe {
    final RqCodePresenter presenter;

    QrBitmapSubscribe(RqCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object subscriber) {
        fetchQrBitmap((Subscriber) subscriber);
    }

    public void fetchQrBitmap(Subscriber<? super Bitmap> subscriber) {
        subscriber.onNext(QRCodeUtil.createUserQrCode(UserAccountManager.getInstance().getUid(), 760));
        subscriber.onCompleted();
    }
}

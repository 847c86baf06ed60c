/*
 * Receives the generated QR bitmap on the main thread from RqCodePresenter.generateQrCode and
 * passes it to the view, dropping it when the weak view reference is empty.
 */
package com.evteria.live.communication.addfriends.qrcode;

import android.graphics.Bitmap;

import rx.functions.Action1;

class BitmapAction implements Action1 {
    final RqCodePresenter presenter;

    BitmapAction(RqCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        handleQrBitmap((Bitmap) o);
    }

    public void handleQrBitmap(Bitmap data) {
        if (presenter.viewRef == null || presenter.viewRef.get() == null) {
            return;
        }

        presenter.viewRef.get().onGenRQCode(data);
    }
}

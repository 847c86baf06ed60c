/*
 * Success callback for QR generation. It forwards the bitmap, on the main thread, to the
 * presenter's view and drops it when that view is null.
 */
package com.evteria.live.communication.addfriends.presenter;

import android.graphics.Bitmap;

import rx.functions.Action1;

class QrBitmapAction implements Action1<Bitmap> {

    final QrCodePresenter presenter;

    QrBitmapAction(QrCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Bitmap bitmap) {
        onBitmapGenerated(bitmap);
    }

    public void onBitmapGenerated(Bitmap bitmap) {
        if (presenter.view != null) {
            presenter.view.onBitmapReady(bitmap);
        }
    }
}

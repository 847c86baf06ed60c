/*
 * Runs on io for QrCodePresenter.saveQrPic. It picks the target JPEG file from the target type,
 * captures the given view into a bitmap, writes that bitmap as JPEG, and emits the file once
 * before completing.
 */
package com.evteria.live.communication.addfriends.presenter;

import android.graphics.Bitmap;
import android.view.View;

import com.evteria.live.communication.clipboard.QRCodeUtil;
import com.evteria.live.image.BitmapUtils4;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

class QrFileOnSubscribe implements Observable.OnSubscribe<File> {

    final QrCodePresenter presenter;
    final int targetType;
    final long uid;
    final View view;

    QrFileOnSubscribe(QrCodePresenter presenter, int targetType, long uid, View view) {
        this.presenter = presenter;
        this.targetType = targetType;
        this.uid = uid;
        this.view = view;
    }

    @Override
    public void call(Subscriber<? super File> subscriber) {
        generateAndSaveFile(subscriber);
    }

    public void generateAndSaveFile(Subscriber<? super File> subscriber) {
        // 保存二维码
        File file;
        // Only 2 selects the groupId naming. Every other value, including 0, falls back to userId
        // naming for the same uid.
        if (targetType == 2)
            file = QRCodeUtil.getBarcodeJpgFile("groupId", String.valueOf(uid));
        else
            file = QRCodeUtil.getBarcodeJpgFile("userId", String.valueOf(uid));

        // The bitmap shows the view as it is when this runs on the io thread, not as it was when
        // saveQrPic was called.
        Bitmap bitmap = BitmapUtils4.captureView(view, 0, -16777216);
        BitmapUtils4.saveBitmapAsJpeg(bitmap, file.getAbsolutePath());
        // Whether the write actually produced a file is checked downstream, where QrSaveObserver
        // tests exists().
        subscriber.onNext(file);
        subscriber.onCompleted();
    }
}

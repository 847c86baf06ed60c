/*
 * Observable source that captures the given view as a bitmap and emits whether a QR code could be
 * decoded from it. It then recycles the bitmap and completes. DialogSubscriber reads the emitted
 * Boolean to decide whether to offer a scan option.
 */
package com.evteria.live.common.largePicView;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evteria.live.image.BitmapUtils2;
import com.evteria.live.image.BitmapUtils3;

import rx.Observable;
import rx.Subscriber;

class BitmapSubscriber implements Observable.OnSubscribe {
    final LargePicViewFragment fragment;
    final View view;

    BitmapSubscriber(LargePicViewFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void call(Object o) {
        buildBitmap((Subscriber) o);
    }

    public void buildBitmap(Subscriber<? super Boolean> sber) {
        new BitmapUtils2();
        Log.e("LargePic", "  go build bitmap - " + System.currentTimeMillis());
        Bitmap bitmap = BitmapUtils3.captureViewBitmap(view);
        Log.e("LargePic", "  bitmap ready - " + System.currentTimeMillis());
        // 能从截图中解析出内容时才提供扫描二维码选项
        sber.onNext(!TextUtils.isEmpty(BitmapUtils2.decodeQrCode(bitmap)));
        // The bitmap is recycled only after decoding has read it. A null or empty decode result
        // emits false.
        bitmap.recycle();
        sber.onCompleted();
    }
}

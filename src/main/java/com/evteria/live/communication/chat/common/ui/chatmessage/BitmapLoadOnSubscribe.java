package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import rx.Observable;
import rx.Subscriber;

/**
 * Decodes the chat background image file and emits the bitmap; a file that cannot be decoded
 * ends the stream with an error.
 */
class BitmapLoadOnSubscribe implements Observable.OnSubscribe<Bitmap> {
    private final ChatMessageFragment fragment;
    private final String imgPath;

    BitmapLoadOnSubscribe(final ChatMessageFragment fragment, final String imgPath) {
        this.fragment = fragment;
        this.imgPath = imgPath;
    }

    @Override
    public void call(Subscriber<? super Bitmap> subscriber) {
        Bitmap bitmap = BitmapFactory.decodeFile(this.imgPath);
        if (bitmap == null) {
            subscriber.onError(new IllegalStateException("cannot decode " + this.imgPath));
            return;
        }
        subscriber.onNext(bitmap);
        subscriber.onCompleted();
    }
}

/*
 * Generates a user's QR bitmap and saves a rendered view as a QR JPEG, handing each stage to small
 * package-private helpers. QrBitmapOnSubscribe, QrBitmapAction and QrErrorAction cover generation,
 * and QrFileOnSubscribe and QrSaveObserver cover saving. Work runs on io and results arrive on the
 * main thread, bound to DESTROY. The helpers read the view and saveSubscription fields directly.
 */
package com.evteria.live.communication.addfriends.presenter;

import android.graphics.Bitmap;
import android.view.View;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.evteria.live.communication.addfriends.view.RqCodeCallbacks;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QrCodePresenter extends BasePresenter2 {
    /**
     * Package-private so QrBitmapAction can null-check it and deliver the bitmap.
     */
    RqCodeCallbacks.BitmapCallback view;
    Subscription saveSubscription;

    public QrCodePresenter(RqCodeCallbacks.BitmapCallback view) {
        this.view = view;
    }

    public void genQrCode(long uid) {
        MyLog.debugWithTag(TAG, "genQrCode  uid = " + uid);
        // No subscription is kept here, so repeated calls each generate independently.
        Observable.create(new QrBitmapOnSubscribe(this, uid)
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Bitmap>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new QrBitmapAction(this),
                        new QrErrorAction(this));
    }

    public void saveQrPic(int targetType, long uid, View view) {
        // While a save is still live, later calls return and do nothing, so a double tap writes
        // one file. QrSaveObserver clears the field once a file arrives.
        if (saveSubscription != null && !saveSubscription.isUnsubscribed()) {
            return;
        }
        MyLog.infoWithTag(TAG, "saveQrPic targetType = " + targetType + " uid = " + uid);
        saveSubscription = Observable.create(new QrFileOnSubscribe(this, targetType, uid, view))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<File>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new QrSaveObserver(this));
    }
}

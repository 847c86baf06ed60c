/*
 * Runs two one-shot RxJava streams for an RqCodeView: loadUserData emits the current UserProfile
 * and generateQrCode emits the account's QR bitmap. Each stream is produced on the io scheduler,
 * delivered on the main thread and composed with the view activity's bindUntilEvent transformer.
 * Results go to action classes that call back into the view. The view is held weakly, both methods
 * return at once when it is gone, and destroy clears the reference so later results are dropped by
 * those actions.
 */
package com.evteria.live.communication.addfriends.qrcode;

import java.lang.ref.WeakReference;

import com.base.lifecycle.Lifecycle;
import com.evteria.live.communication.addfriends.view.RqCodeView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 管理rqcode dialog中用户数据的获取,二维码的生成
 */

public class RqCodePresenter implements Lifecycle {
    final static String TAG = "a";
    WeakReference<RqCodeView> viewRef;

    public RqCodePresenter(RqCodeView view) {
        this.viewRef = new WeakReference<>(view);
    }


    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        if (this.viewRef != null) {
            this.viewRef.clear();
        }
    }

    public void loadUserData() {
        if (viewRef == null || viewRef.get() == null) {
            return;
        }

        Observable.create(new UserDataSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(viewRef.get().getRxActivity().bindUntilEvent())
                .subscribe(new UserDataAction(this),
                        new ErrorAction(this));
    }

    public void generateQrCode() {
        if (viewRef == null || viewRef.get() == null) {
            return;
        }

        Observable.create(new QrBitmapSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(viewRef.get().getRxActivity().bindUntilEvent())
                .subscribe(new BitmapAction(this),
                        new ErrorLogAction(this));
    }
}

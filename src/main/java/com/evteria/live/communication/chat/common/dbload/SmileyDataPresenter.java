/*
 * Requests animation and sticker data from the server until each has succeeded: each request
 * method checks its static flag and, if it is set, logs and returns, otherwise runs its source on
 * io and delivers the boolean result on the main thread, bound to the presenter's DESTROY event.
 * The subscribers write that result back into the flag, so only a true result blocks later
 * requests, and resetRequests clears both.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;
import com.base.lifecycle.BasePresenter2;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SmileyDataPresenter extends BasePresenter2 {
    static final String TAG = "ba";

    /**
     * Static, so both flags are shared by every instance and outlive any one presenter.
     */
    public static boolean animationRequested = false;
    public static boolean stickerRequested = false;

    public void requestAnimationData() {
        // The flag is set only when the result arrives, so two calls made before then both start a
        // request.
        if (animationRequested) {
            MyLog.infoWithTag(TAG, "anime data has been requested from server");
            return;
        }

        Observable
                .create(new AnimationDataSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new AnimationDataSubscriber(this));
    }

    public void requestStickerData() {
        if (stickerRequested) {
            MyLog.infoWithTag(TAG, "sticker data has been requested from server");
            return;
        }

        Observable
                .create(new StickerStateOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new StickerDataSubscriber(this));
    }

    public static void resetRequests() {
        animationRequested = false;
        stickerRequested = false;
    }
}

/*
 * Receives the boolean from the sticker data request and stores it in the static
 * SmileyDataPresenter.stickerRequested flag, so a true result makes later requestStickerData calls
 * return early; onCompleted and onError do nothing, leaving the flag unchanged.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;

import rx.Subscriber;

class StickerDataSubscriber extends Subscriber {
    final SmileyDataPresenter presenter;

    StickerDataSubscriber(SmileyDataPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object b) {
        onStickerResult((Boolean) b);
    }

    public void onStickerResult(Boolean aBoolean) {
        SmileyDataPresenter.stickerRequested = aBoolean;
        MyLog.infoWithTag(SmileyDataPresenter.TAG, "sticker data request result: " + aBoolean);
    }
}

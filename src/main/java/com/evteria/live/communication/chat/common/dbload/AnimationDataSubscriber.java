/*
 * Receives the boolean from the animation data request and stores it in the static
 * SmileyDataPresenter.animationRequested flag, so a true result makes later requestAnimationData
 * calls return early; onCompleted and onError do nothing, leaving the flag unchanged.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;

import rx.Subscriber;

class AnimationDataSubscriber extends Subscriber {
    final SmileyDataPresenter presenter;

    AnimationDataSubscriber(SmileyDataPresenter presenter) {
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
        onAnimationResult((Boolean) b);
    }

    public void onAnimationResult(Boolean aBoolean) {
        SmileyDataPresenter.animationRequested = aBoolean;
        MyLog.infoWithTag(SmileyDataPresenter.TAG, "anime data request result: " + aBoolean);
    }
}

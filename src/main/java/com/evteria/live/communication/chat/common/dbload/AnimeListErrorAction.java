/*
 * Error handler for the animation list load of an AnimationStorePresenter. It only logs the
 * failure under the presenter's STORE_KEY tag. Unlike the success path, it leaves the presenter's
 * requested flag as it was.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;

import rx.functions.Action1;

class AnimeListErrorAction implements Action1<Throwable> {
    final AnimationStorePresenter presenter;

    AnimeListErrorAction(AnimationStorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        onAnimeListError(throwable);
    }

    public void onAnimeListError(Throwable throwable) {
        MyLog.infoWithTag(AnimationStorePresenter.STORE_KEY, "get animlist failed with exception" + throwable.getStackTrace());
    }
}

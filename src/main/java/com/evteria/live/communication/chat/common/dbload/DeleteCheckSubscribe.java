/*
 * Deletes an emoticon pack when subscribed, emits the Boolean returned by
 * AnimeEmoticonManager.removeEmoticon and then completes; EmoticonPresenter.deletePackage
 * subscribes on the io scheduler, so the removal runs off the main thread.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;
import com.evteria.live.common.smiley.animation.AnimeInfo;

import rx.Observable;
import rx.Subscriber;

class DeleteCheckSubscribe implements Observable.OnSubscribe<Boolean> {
    final EmoticonPresenter presenter;
    final AnimeInfo pack;

    DeleteCheckSubscribe(EmoticonPresenter presenter, AnimeInfo pack) {
        this.presenter = presenter;
        this.pack = pack;
    }

    @Override
    public void call(Subscriber subscriber) {
        checkDeletable(subscriber);
    }

    public void checkDeletable(Subscriber<? super Boolean> subscriber) {
        subscriber.onNext(AnimeEmoticonManager.removeEmoticon(pack.getId()));
        subscriber.onCompleted();
    }
}

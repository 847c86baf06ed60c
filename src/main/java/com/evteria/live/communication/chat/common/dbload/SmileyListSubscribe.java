/*
 * Observable source for AnimationStorePresenter.loadAnimations: it fetches the mall list from
 * AnimeEmoticonManager on the subscribing thread, emits that list once as returned, then
 * completes.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;
import com.evteria.live.common.smiley.animation.AnimeInfo;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class SmileyListSubscribe implements Observable.OnSubscribe {
    final AnimationStorePresenter presenter;

    SmileyListSubscribe(AnimationStorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object stringSubscriber) {
        loadSmileys((Subscriber<? super List<AnimeInfo>>) stringSubscriber);
    }

    public void loadSmileys(Subscriber<? super List<AnimeInfo>> subscriber) {
        List<AnimeInfo> smileys = AnimeEmoticonManager.fetchMallList();
        subscriber.onNext(smileys);
        subscriber.onCompleted();
    }
}

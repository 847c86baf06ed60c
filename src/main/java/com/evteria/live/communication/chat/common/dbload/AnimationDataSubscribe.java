/*
 * Observable source that asks AnimeEmoticonManager to fetch appended emoticons, emits that boolean
 * once and completes; the work runs on the subscribing thread, which SmileyDataPresenter sets to
 * the io scheduler.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;

import rx.Observable;
import rx.Subscriber;

class AnimationDataSubscribe implements Observable.OnSubscribe {
    final SmileyDataPresenter presenter;

    AnimationDataSubscribe(SmileyDataPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object subscriber) {
        fetchAnimationData((Subscriber<? super Boolean>) subscriber);
    }

    public void fetchAnimationData(Subscriber<? super Boolean> subscriber) {
        subscriber.onNext(AnimeEmoticonManager.fetchAppendedEmoticons());
        subscriber.onCompleted();
    }
}

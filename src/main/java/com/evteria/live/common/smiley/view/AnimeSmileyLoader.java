/*
 * Observable source tied to one AnimeInfo. On subscribe, it loads that package's files through
 * AnimeEmoticonManager.loadPackageFiles, emits the result once, and then completes.
 */
package com.evteria.live.common.smiley.view;

import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;
import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.common.smiley.animation.AnimeItem2;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class AnimeSmileyLoader implements Observable.OnSubscribe {
    final AnimeInfo animeInfo;
    final AnimeSmileyPicker picker;

    AnimeSmileyLoader(AnimeSmileyPicker picker, AnimeInfo animeInfo) {
        this.picker = picker;
        this.animeInfo = animeInfo;
    }

    public void call(Object subscriber) {
        loadAnimeSmileys((Subscriber) subscriber);
    }

    public void loadAnimeSmileys(Subscriber<? super List<AnimeItem2>> subscriber) {
        // Whatever loadPackageFiles returns, null included, is passed on without a check, so the
        // subscriber must handle a null list.
        subscriber.onNext(AnimeEmoticonManager.loadPackageFiles(this.animeInfo));
        subscriber.onCompleted();
    }
}

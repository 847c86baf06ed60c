/*
 * Observable source that walks the picker's allEmojis, keeps the entries for which
 * isAnimeDownloaded returns false, and emits them as one new list before completing.
 */
package com.evteria.live.common.smiley.view;

import com.evteria.live.common.smiley.animation.AnimeInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class UnselectedAnimeFilter implements Observable.OnSubscribe {
    final AnimeSmileyPicker picker;

    UnselectedAnimeFilter(AnimeSmileyPicker picker) {
        this.picker = picker;
    }

    public void call(Object subscriber) {
        collectUnselected((Subscriber) subscriber);
    }

    public void collectUnselected(Subscriber<? super List<AnimeInfo>> subscriber) {
        // A new list is built, so allEmojis itself is not changed; when every entry is downloaded,
        // an empty list is emitted rather than null.
        List<AnimeInfo> emojis = new ArrayList();
        for (AnimeInfo emoji : this.picker.allEmojis) {
            if (!this.picker.isAnimeDownloaded(emoji)) {
                emojis.add(emoji);
            }
        }
        subscriber.onNext(emojis);
        subscriber.onCompleted();
    }
}

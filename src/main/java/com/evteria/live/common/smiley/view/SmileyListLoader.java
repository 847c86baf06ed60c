/*
 * Observable source that reads all favorite stickers from FavoriteSmileyStore and emits the list
 * once, then completes. A null result is passed on unchecked.
 */
package com.evteria.live.common.smiley.view;

import com.evteria.live.common.smiley.database.FavoriteSmileyStore;
import com.evteria.live.dao.FavoriteSticker;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class SmileyListLoader implements Observable.OnSubscribe {
    final SmileyPicker picker;

    SmileyListLoader(SmileyPicker picker) {
        this.picker = picker;
    }

    public void call(Object subscriber) {
        loadSmileys((Subscriber) subscriber);
    }

    public void loadSmileys(Subscriber<? super List<FavoriteSticker>> subscriber) {
        subscriber.onNext(FavoriteSmileyStore.getInstance().getAll());
        subscriber.onCompleted();
    }
}

/*
 * Observable source that reads the current user's emoticon list from EmoticonStore, logs its size,
 * and emits it once before completing.
 */
package com.evteria.live.common.smiley.view;

import com.base.log.MyLog;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.common.smiley.database.EmoticonStore;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class AnimeListLoader implements Observable.OnSubscribe {
    final AnimeSmileyPicker picker;

    AnimeListLoader(AnimeSmileyPicker picker) {
        this.picker = picker;
    }

    public void call(Object subscriber) {
        loadAnimes((Subscriber) subscriber);
    }

    public void loadAnimes(Subscriber<? super List<AnimeInfo>> subscriber) {
        List<AnimeInfo> emojis = EmoticonStore.getInstance().getEmoticonList(UserInfoManager2.getInstance().getUid());
        MyLog.infoWithTag(AnimeSmileyPicker.TAG, "get animeinfo list from DB, size is" + (emojis == null ? 0 : emojis.size()));
        // A null list is logged as size 0 and nothing is emitted, so subscribers receive only
        // onCompleted and their next handler never runs.
        if (emojis != null) {
            subscriber.onNext(emojis);
        }
        subscriber.onCompleted();
    }
}

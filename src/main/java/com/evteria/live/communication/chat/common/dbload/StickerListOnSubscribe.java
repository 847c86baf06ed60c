/*
 * Background step for StickerListPresenter.loadStickers. It reads every favourite through
 * FavoriteSmileyStore.getAll and emits the result once, null included, before completing. The list
 * is not filtered by user here.
 */
package com.evteria.live.communication.chat.common.dbload;

import java.util.List;

import com.evteria.live.common.smiley.database.FavoriteSmileyStore;
import com.evteria.live.dao.FavoriteSticker;

import rx.Observable;
import rx.Subscriber;

class StickerListOnSubscribe implements Observable.OnSubscribe<List<FavoriteSticker>> {
    final StickerListPresenter presenter;

    StickerListOnSubscribe(StickerListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super List<FavoriteSticker>> subscriber) {
        emitStickers(subscriber);
    }

    public void emitStickers(Subscriber<? super List<FavoriteSticker>> subscriber) {
        // This runs on the io scheduler chosen by loadStickers, so the store read stays off the
        // main thread.
        List<FavoriteSticker> stickers = FavoriteSmileyStore.getInstance().getAll();
        subscriber.onNext(stickers);
        subscriber.onCompleted();
    }
}

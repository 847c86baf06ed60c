/*
 * Background step for addStickerByUrl. It asks StickerManager.prepareLocalImage for a PhotoItem
 * for the url and emits it as is, null included. StickerPickAction then decides whether the item
 * is usable, and any exception goes to StickerPickErrorAction, which ignores it.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.common.photopicker.model.PhotoItem;
import com.evteria.live.common.smiley.sticker.StickerManager;

import rx.Observable;
import rx.Subscriber;

class StickerFetchOnSubscribe implements Observable.OnSubscribe<PhotoItem> {
    final ChatStickerPresenter presenter;
    final String url;

    StickerFetchOnSubscribe(ChatStickerPresenter presenter, String url) {
        this.presenter = presenter;
        this.url = url;
    }

    @Override
    public void call(Subscriber<? super PhotoItem> subscriber) {
        emitFetchedSticker(subscriber);
    }

    public void emitFetchedSticker(Subscriber<? super PhotoItem> subscriber) {
        PhotoItem photoItem = StickerManager.prepareLocalImage(url);
        subscriber.onNext(photoItem);
        subscriber.onCompleted();
    }
}

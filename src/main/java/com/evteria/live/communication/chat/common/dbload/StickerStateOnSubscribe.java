/*
 * Background step owned by a SmileyDataPresenter. It emits the boolean from
 * StickerManager.fetchAppendedStickers, then calls refreshDownloadedUrls before completing, so the
 * refresh runs after the value has been emitted.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.common.smiley.sticker.StickerManager;

import rx.Observable;
import rx.Subscriber;

class StickerStateOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final SmileyDataPresenter presenter;

    StickerStateOnSubscribe(SmileyDataPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        emitState(subscriber);
    }

    public void emitState(Subscriber<? super Boolean> subscriber) {
        subscriber.onNext(StickerManager.fetchAppendedStickers());
        StickerManager.refreshDownloadedUrls();
        subscriber.onCompleted();
    }
}

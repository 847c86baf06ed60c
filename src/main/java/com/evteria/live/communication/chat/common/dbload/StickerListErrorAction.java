/*
 * Error handler for loading favourites. It ignores the throwable, so a failed load leaves the view
 * without any callback.
 */
package com.evteria.live.communication.chat.common.dbload;

import rx.functions.Action1;

class StickerListErrorAction implements Action1<Throwable> {
    final StickerListPresenter presenter;

    StickerListErrorAction(StickerListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        ignoreLoadError(throwable);
    }

    public void ignoreLoadError(Throwable throwable) {
    }
}

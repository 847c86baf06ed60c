/*
 * Error handler for an import. Any throwable is reported exactly like an import that emitted null,
 * as onMessageChanged(null, false), and the throwable itself is discarded.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.dao.FavoriteSticker;

import rx.functions.Action1;

class StickerImportErrorAction implements Action1<Throwable> {
    final ChatStickerPresenter presenter;

    StickerImportErrorAction(ChatStickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        onImportError(throwable);
    }

    public void onImportError(Throwable throwable) {
		presenter.view.onMessageChanged((FavoriteSticker) null, false);
    }
}

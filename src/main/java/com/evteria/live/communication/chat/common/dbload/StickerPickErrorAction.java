/*
 * Error handler for addStickerByUrl. It discards the throwable, so a failed image preparation
 * neither logs nor tells the view.
 */
package com.evteria.live.communication.chat.common.dbload;

import rx.functions.Action1;

class StickerPickErrorAction implements Action1<Throwable> {
    final ChatStickerPresenter presenter;

    StickerPickErrorAction(ChatStickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        ignorePickError(throwable);
    }

    public void ignorePickError(Throwable throwable) {
    }
}

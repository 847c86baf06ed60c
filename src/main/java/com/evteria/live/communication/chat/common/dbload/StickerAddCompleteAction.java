/*
 * Success handler for adding a sticker from chat. It does nothing with the value, because that
 * step reports through importSticker and toasts instead.
 */
package com.evteria.live.communication.chat.common.dbload;

import rx.functions.Action1;

class StickerAddCompleteAction implements Action1<Boolean> {
    final ChatStickerPresenter presenter;

    StickerAddCompleteAction(ChatStickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Boolean aBoolean) {

    }
}

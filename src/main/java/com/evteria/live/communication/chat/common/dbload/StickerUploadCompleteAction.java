/*
 * Success handler for uploadSticker. It does nothing, because the upload step reports through
 * toasts, importSticker and the upload callback.
 */
package com.evteria.live.communication.chat.common.dbload;

import rx.functions.Action1;

class StickerUploadCompleteAction implements Action1<Boolean> {
    final ChatStickerPresenter presenter;

    StickerUploadCompleteAction(ChatStickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Boolean uploaded) {

    }
}

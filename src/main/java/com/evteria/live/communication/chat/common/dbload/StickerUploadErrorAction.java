/*
 * Error handler for uploadSticker. It only logs the throwable at verbose level under
 * ChatStickerPresenter.TAG, and neither tells the view nor posts the change event.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;

import rx.functions.Action1;

class StickerUploadErrorAction implements Action1<Throwable> {
    final ChatStickerPresenter presenter;

    StickerUploadErrorAction(ChatStickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        logUploadError(throwable);
    }

    public void logUploadError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable(ChatStickerPresenter.TAG, "error while uploading sticker", throwable);
    }
}

/*
 * Error handler for adding a sticker from chat. It only logs the throwable at verbose level under
 * ChatStickerPresenter.TAG with a fixed message, and tells the view nothing.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;

import rx.functions.Action1;

class StickerAddErrorAction implements Action1<Throwable> {
    final ChatStickerPresenter presenter;

    StickerAddErrorAction(ChatStickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        logAddStickerError(throwable);
    }

    public void logAddStickerError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable(ChatStickerPresenter.TAG, "error while adding sticker from chat", throwable);
    }
}

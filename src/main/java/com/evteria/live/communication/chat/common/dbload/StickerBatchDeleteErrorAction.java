/*
 * Error handler for batch delete. It reports onMessagesChanged with a null map and false, so on
 * this path the view cannot see which stickers were meant. The throwable itself is dropped.
 */
package com.evteria.live.communication.chat.common.dbload;

import java.util.HashMap;

import rx.functions.Action1;

class StickerBatchDeleteErrorAction implements Action1<Throwable> {
    final ChatStickerPresenter presenter;

    StickerBatchDeleteErrorAction(ChatStickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        onDeleteError(throwable);
    }

    public void onDeleteError(Throwable throwable) {
        if (this.presenter.view != null) {
            this.presenter.view.onMessagesChanged((HashMap) null, false);
        }
    }
}

/*
 * Error handler for batch add. Any throwable is reported to the view as onStateChanged(false), the
 * same call a false result makes, and is otherwise dropped.
 */
package com.evteria.live.communication.chat.common.dbload;

import rx.functions.Action1;

class StickerBatchAddErrorAction implements Action1<Throwable> {
    final ChatStickerPresenter presenter;

    StickerBatchAddErrorAction(ChatStickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        onAddStickersError(throwable);
    }

    public void onAddStickersError(Throwable throwable) {
        if (presenter.view != null) {
            presenter.view.onStateChanged(false);
        }
    }
}

/*
 * Success handler for batch add. It passes the boolean from StickerBatchAddOnSubscribe to the
 * view's onStateChanged, and skips the call when the presenter has no view.
 */
package com.evteria.live.communication.chat.common.dbload;

import rx.functions.Action1;

class StickerBatchAddAction implements Action1<Boolean> {
    final ChatStickerPresenter presenter;

    StickerBatchAddAction(ChatStickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Boolean aBoolean) {
        onAddStickersResult(aBoolean);
    }

    public void onAddStickersResult(Boolean result) {
		if (presenter.view != null) {
			presenter.view.onStateChanged(result.booleanValue());
		}
    }
}

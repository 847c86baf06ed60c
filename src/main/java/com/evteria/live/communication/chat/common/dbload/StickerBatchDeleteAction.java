/*
 * Success handler for batch delete. It hands the view the same map that was requested together
 * with the boolean result, so the view can tell which stickers the outcome covers. Nothing happens
 * when there is no view.
 */
package com.evteria.live.communication.chat.common.dbload;

import java.util.HashMap;

import rx.functions.Action1;

class StickerBatchDeleteAction implements Action1<Boolean> {
	final HashMap stickers;
    final ChatStickerPresenter presenter;

	StickerBatchDeleteAction(ChatStickerPresenter presenter, HashMap map) {
        this.presenter = presenter;
		this.stickers = map;
    }

    @Override
    public void call(Boolean aBoolean) {
        onDeleteResult(aBoolean);
    }

    public void onDeleteResult(Boolean result) {
        if (this.presenter.view != null) {	
			this.presenter.view.onMessagesChanged(this.stickers, result.booleanValue());
        }
    }
}

/*
 * Success handler for an import. A stored FavoriteSticker goes to the view's onMessageChanged with
 * true. The null emitted for a failed or exhausted import goes with false.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.dao.FavoriteSticker;

import rx.functions.Action1;

class StickerImportAction implements Action1<FavoriteSticker> {
    final ChatStickerPresenter presenter;

    StickerImportAction(ChatStickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(FavoriteSticker favoriteSticker) {
        onStickerImported(favoriteSticker);
    }

    public void onStickerImported(FavoriteSticker favoriteSticker) {
        if (favoriteSticker == null) {
			presenter.view.onMessageChanged((FavoriteSticker) null, false);
        } else {
			presenter.view.onMessageChanged(favoriteSticker, true);
        }
    }
}

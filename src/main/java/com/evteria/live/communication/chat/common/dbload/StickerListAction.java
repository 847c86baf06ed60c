/*
 * Success handler for loading favourites. It passes a non-null list to the view's onListLoaded,
 * and a null list is dropped, so the view is not called.
 */
package com.evteria.live.communication.chat.common.dbload;

import java.util.List;

import com.evteria.live.dao.FavoriteSticker;

import rx.functions.Action1;

class StickerListAction implements Action1<List<FavoriteSticker>> {
    final StickerListPresenter presenter;

    StickerListAction(StickerListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(List<FavoriteSticker> favoriteStickers) {
        onStickersLoaded(favoriteStickers);
    }

    public void onStickersLoaded(List<FavoriteSticker> favoriteStickers) {
        if (favoriteStickers != null) {
            presenter.view.onListLoaded(favoriteStickers);
        }
    }
}

/*
 * Adapts a StickerClickListener to an Android click listener: each instance holds one sticker and,
 * when its view is clicked, passes that sticker to the listener.
 */
package com.evteria.live.common.smiley.sticker;

import android.view.View;

import com.evteria.live.dao.FavoriteSticker;

final class StickerClickHandler implements View.OnClickListener {
    final StickerManager.StickerClickListener listener;
    final FavoriteSticker item;

    StickerClickHandler(StickerManager.StickerClickListener listener, FavoriteSticker item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        listener.onStickerClick(item);
    }
}

/*
 * Forwards the sticker adapter's callbacks to the gallery fragment: the add tile opens the image
 * picker, and a tapped sticker is shown in the fragment's animated preview.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.evteria.live.communication.chat.common.ui.adapter.StickerGalleryAdapter;
import com.evteria.live.dao.FavoriteSticker;

class AdapterListener implements StickerGalleryAdapter.StickerListener{

    final FavoriteStickerGalleryFragment fragment;

    AdapterListener(FavoriteStickerGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddClicked() {
        fragment.openGallery();
    }

    @Override
    public void onStickerClicked(FavoriteSticker stickers) {
        fragment.showPreview(stickers);
    }
}

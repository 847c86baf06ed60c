/*
 * Receives SmileyPicker callbacks for ReplyView, registered in initSmileyPickIfNecessary. Each of
 * its four callbacks has an empty body, so sticker, store, manage and anime clicks trigger no
 * action from this bar.
 */
package com.xiaomi.channel.microbroadcast.view;

import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.dao.FavoriteSticker;

class ReplyViewSmileyPickerClickListener implements SmileyPicker.SmileyPickerClickListener {

    ReplyViewSmileyPickerClickListener(ReplyView view) {
        owner = view;
    }

    public void onFavoriteStickerClick(FavoriteSticker favoriteSticker) {

    }

    public void onAnimeStoreOpen() {

    }

    public void onFavoriteStickerManage() {

    }

    public void onClick(AnimeItem2 animeItem) {

    }

    final ReplyView owner;
}

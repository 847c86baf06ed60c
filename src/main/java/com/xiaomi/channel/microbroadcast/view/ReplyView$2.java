package com.xiaomi.channel.microbroadcast.view;

import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.dao.FavoriteSticker;

/**
 * Smiley picker callbacks; none of the sticker or anime actions do anything in this view.
 */
class ReplyView$2 implements SmileyPicker.SmileyPickerClickListener {

    ReplyView$2(ReplyView this$0) {
        owner = this$0;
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

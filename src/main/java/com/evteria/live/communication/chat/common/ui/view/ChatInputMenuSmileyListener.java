/*
 * Maps the four smiley picker callbacks onto the chat input menu's listener, and each is skipped
 * when no listener is set. An item click goes to onItemSelected, store open to onSwitchToPanel,
 * favorite management to onPanelHidden, and a favorite click to onFavoriteSelected.
 */
package com.evteria.live.communication.chat.common.ui.view;

import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.dao.FavoriteSticker;

class ChatInputMenuSmileyListener implements SmileyPicker.SmileyPickerClickListener {
    final ChatInputMenu menu;

    ChatInputMenuSmileyListener(ChatInputMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(AnimeItem2 item) {
        if (this.menu.listener != null) {
            this.menu.listener.onItemSelected(item);
        }
    }

    @Override
    public void onAnimeStoreOpen() {
        if (this.menu.listener != null) {
            this.menu.listener.onSwitchToPanel();
        }
    }

    @Override
    public void onFavoriteStickerManage() {
        if (this.menu.listener != null) {
            this.menu.listener.onPanelHidden();
        }
    }

    @Override
    public void onFavoriteStickerClick(FavoriteSticker sticker) {
        if (this.menu.listener != null) {
            this.menu.listener.onFavoriteSelected(sticker);
        }
    }
}

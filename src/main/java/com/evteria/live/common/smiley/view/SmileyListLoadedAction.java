/*
 * Builds the tabs once the favorite stickers have loaded. A favorites tab is added when the list
 * is not null, then the primary and secondary smiley tabs with their bottom icons. Last,
 * animemojiHandler, when set, is asked to refresh the anime tabs.
 */
package com.evteria.live.common.smiley.view;

import com.live.module.common.R;
import com.evteria.live.common.smiley.core.SmileyRegistry;
import com.evteria.live.dao.FavoriteSticker;

import java.util.List;

import rx.functions.Action1;

class SmileyListLoadedAction implements Action1 {
    final SmileyPicker picker;

    SmileyListLoadedAction(SmileyPicker picker) {
        this.picker = picker;
    }

    public void call(Object stickers) {
        onSmileyListLoaded((List) stickers);
    }

    public void onSmileyListLoaded(List<FavoriteSticker> favoriteStickers) {
        if (favoriteStickers != null) {
            // Tabs are added in call order, so favorites, when present, come before the primary
            // and secondary sets.
            this.picker.addFavoriteTab(favoriteStickers, 4, 2);
        }
        this.picker.addSmileyTab(SmileyRegistry.primarySmileys, 4, 2, R.drawable.smilies_bottom_icon_23);
        this.picker.addSmileyTab(SmileyRegistry.secondarySmileys, 4, 2, R.drawable.smilies_bottom_icon_24);
        if (this.picker.animemojiHandler != null) {
            this.picker.animemojiHandler.onAnimeRefresh();
        }
    }
}

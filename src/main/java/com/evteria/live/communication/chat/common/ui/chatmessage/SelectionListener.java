/*
 * Mirrors the adapter's selection state onto the gallery. Any selection change marks the selection
 * active and puts the top and delete buttons in the selected state, which onClick requires, and
 * clearing the selection reverses both.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.evteria.live.communication.chat.common.ui.adapter.StickerGalleryAdapter;

class SelectionListener implements StickerGalleryAdapter.SelectionModeListener{

    final FavoriteStickerGalleryFragment fragment;

    SelectionListener(FavoriteStickerGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged() {
        fragment.selectionActive = true;
        fragment.topButton.setSelected(true);
        fragment.deleteButton.setSelected(true);
    }

    @Override
    public void onSelectionCleared() {
        fragment.selectionActive = false;
        fragment.topButton.setSelected(false);
        fragment.deleteButton.setSelected(false);
    }
}

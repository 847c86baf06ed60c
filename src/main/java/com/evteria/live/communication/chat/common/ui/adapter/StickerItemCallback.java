/*
 * Turns clicks on sticker cells into adapter actions. The adapter position is reduced by one to
 * index the items list, past the add button. A long click reports the sticker through
 * onStickerClicked. A check change adds the sticker to or removes it from selectedItems, keyed by
 * type, and then reports either an empty or a changed selection to headerListener. Plain clicks do
 * nothing.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import com.evteria.live.dao.FavoriteSticker;

class StickerItemCallback implements StickerGalleryAdapter.StickerItemListener {
final StickerGalleryAdapter owner;

        StickerItemCallback(StickerGalleryAdapter adapter) {
        super();
        owner = adapter;
        return;
        }

@Override
public void onPositionLongClicked(int i) {
        // Example: a long click at adapter position 3 reports items[2].
        FavoriteSticker sticker = owner.items.get(i - 1);
        if (owner.stickerListener != null) {
        owner.stickerListener.onStickerClicked(sticker);
        }
        return;
        }

@Override
public void onPositionClicked(int i) {
        }

@Override
public void onPositionChecked(int position, boolean checked) {
        FavoriteSticker sticker = owner.items.get(position - 1);
        if (checked) {
        // Checking and unchecking use the sticker's type as the key, so unchecking removes any
        // selected sticker of the same type.
        owner.selectedItems.put(sticker.getType(), sticker);
        } else {
        owner.selectedItems.remove(sticker.getType());
        }
        if (owner.headerListener != null) {
        // When the last sticker is unchecked the report is onSelectionCleared; when at least one
        // stays selected it is onSelectionChanged.
        if (owner.selectedItems.size() == 0) {
        owner.headerListener.onSelectionCleared();
        } else {
        owner.headerListener.onSelectionChanged();
        }
        }
        return;
        }
        }

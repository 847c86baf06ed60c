/*
 * Handles the add button cell at adapter position 0 of the sticker gallery. A plain click calls
 * the adapter's onAddClicked, and long clicks and check changes are ignored.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

class StickerAddCallback implements StickerGalleryAdapter.StickerItemListener {
final StickerGalleryAdapter owner;

        StickerAddCallback(StickerGalleryAdapter adapter) {
        super();
        owner = adapter;
        return;
        }

@Override
public void onPositionLongClicked(int i) {
        }

@Override
public void onPositionClicked(int i) {
        // Nothing happens when no sticker listener is set on the adapter.
        if (owner.stickerListener != null) {
        owner.stickerListener.onAddClicked();
        }
        return;
        }

@Override
public void onPositionChecked(int position, boolean checked) {
        }
        }

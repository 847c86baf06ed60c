/*
 * Reports a long press on a sticker cell to the gallery listener by the holder's layout position.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

import com.evteria.live.communication.chat.common.ui.adapter.StickerGalleryAdapter;

class StickerLongClickListener implements View.OnLongClickListener {
    final StickerViewHolder holder;
    final StickerGalleryAdapter.StickerItemListener listener;

    StickerLongClickListener(StickerViewHolder holder, StickerGalleryAdapter.StickerItemListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onPositionLongClicked(holder.getLayoutPosition());
        // Consuming the long press stops the view from also delivering a click when the finger
        // lifts.
        return true;
    }
}

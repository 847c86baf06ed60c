/*
 * Toggles a sticker cell's check mark on tap and reports the cell's layout position and new
 * selected state to the gallery listener.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

import com.evteria.live.communication.chat.common.ui.adapter.StickerGalleryAdapter;

class StickerCheckClickListener implements View.OnClickListener {
    final StickerViewHolder holder;
    final StickerGalleryAdapter.StickerItemListener listener;

    StickerCheckClickListener(StickerViewHolder holder, StickerGalleryAdapter.StickerItemListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The state is toggled first and then read back, so the listener receives the state now
        // shown.
        holder.checkIcon.setSelected(!holder.checkIcon.isSelected());
        listener.onPositionChecked(holder.getLayoutPosition(), holder.checkIcon.isSelected());
    }
}

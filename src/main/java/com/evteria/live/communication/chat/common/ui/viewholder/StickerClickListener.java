/*
 * Sends a tap on a sticker cell to the gallery listener as the holder's layout position, which is
 * read at click time rather than stored at bind time.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

import com.evteria.live.communication.chat.common.ui.adapter.StickerGalleryAdapter;

class StickerClickListener implements View.OnClickListener {
    final StickerViewHolder holder;
    final StickerGalleryAdapter.StickerItemListener listener;

    StickerClickListener(StickerViewHolder holder, StickerGalleryAdapter.StickerItemListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onPositionClicked(holder.getLayoutPosition());
    }
}

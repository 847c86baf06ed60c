/*
 * Forwards a tap on the add-expression cell to the sticker gallery listener. It passes the
 * holder's layout position, which is read at click time, so the adapter can map the tap to its
 * item.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

import com.evteria.live.communication.chat.common.ui.adapter.StickerGalleryAdapter;

class AddExpressionClickListener implements View.OnClickListener {
    final AddExpressionViewHolder holder;
    final StickerGalleryAdapter.StickerItemListener listener;

    AddExpressionClickListener(AddExpressionViewHolder holder, StickerGalleryAdapter.StickerItemListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onPositionClicked(holder.getLayoutPosition());
    }
}

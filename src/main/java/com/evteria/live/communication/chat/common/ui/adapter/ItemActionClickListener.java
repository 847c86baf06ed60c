/*
 * Turns a click on an emoji item view into a callback that reports the holder's layout position to
 * the given item listener.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.view.View;

class ItemActionClickListener implements View.OnClickListener {
    final EmojiAdapter.EmojiViewHolder viewHolder;
    final EmojiAdapter.OnItemClickListener2 listener;

    ItemActionClickListener(EmojiAdapter.EmojiViewHolder viewHolder, EmojiAdapter.OnItemClickListener2 listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, so it reflects where the holder sits after any list
        // changes.
        listener.onItemClick(viewHolder.getLayoutPosition());
    }
}

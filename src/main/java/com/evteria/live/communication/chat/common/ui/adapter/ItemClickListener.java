/*
 * Passes a click on an emoji item view to the holder's own progress-click listener, along with the
 * holder's layout position at click time.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final EmojiAdapter.EmojiViewHolder viewHolder;

    ItemClickListener(EmojiAdapter.EmojiViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        viewHolder.clickListener.onProgressClick(viewHolder.getLayoutPosition());
    }
}

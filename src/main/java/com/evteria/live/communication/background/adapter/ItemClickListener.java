/*
 * Reports a tapped tile to the adapter's listener with its item. The listener must already be set.
 */
package com.evteria.live.communication.background.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final BackgroundSelectAdapter.ItemViewHolder holder;
    final BackgroundSelectAdapter adapter;

    ItemClickListener(BackgroundSelectAdapter.ItemViewHolder holder, BackgroundSelectAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Indices before splitPosition pass through; later ones become offsets within the second
        // section, e.g. splitPosition 2 and index 4 give 2.
        adapter.listener.onItemClick(holder.backgroundInfo, holder.position < adapter.splitPosition ? holder.position
                : holder.position - adapter.splitPosition);
    }

}

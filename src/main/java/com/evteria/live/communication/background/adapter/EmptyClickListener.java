/*
 * Handles a tap on the empty row: it hides the adapter's empty text and calls the listener with a
 * null item and position -1. The listener must already be set.
 */
package com.evteria.live.communication.background.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final BackgroundSelectAdapter.EmptyViewHolder2 holder;
    final BackgroundSelectAdapter adapter;

    EmptyClickListener(BackgroundSelectAdapter.EmptyViewHolder2 holder, BackgroundSelectAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.emptyView.setVisibility(View.GONE);
        adapter.listener.onItemClick(null, -1);
    }

}

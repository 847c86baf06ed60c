/*
 * Handles long clicks on nearby-greet rows. The context menu opens only while the adapter's
 * fragment reference is set and reachable, and the long click is always consumed, so no regular
 * click follows it.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.view.View;

import com.evteria.live.communication.notification.viewholder.NearbyGreetViewHolder;

class NearbyGreetLongClickListener implements View.OnLongClickListener {
    final AllTypeChatThreadAdapter adapter;
    final NearbyGreetViewHolder holder;

    NearbyGreetLongClickListener(AllTypeChatThreadAdapter adapter, NearbyGreetViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.fragmentRef != null && adapter.fragmentRef.get() != null) {
            adapter.showContextMenu(holder);
        }

        return true;
    }
}

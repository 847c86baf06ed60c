/*
 * Shows the adapter's context menu for a pay row on long press. It wraps the same row view in a
 * NormalChatThreadViewHolder, so the menu receives the same holder type that normal chat rows
 * pass.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.view.View;

import com.evteria.live.communication.chatthread.common.ui.holder.MiliaoPayViewHolder;
import com.evteria.live.communication.chatthread.common.ui.holder.NormalChatThreadViewHolder;

class PayLongClickListener implements View.OnLongClickListener {
    final AllTypeChatThreadAdapter holder;// 引用回来
    /**
     * The row view captured at construction, not the view passed to onLongClick, is what the
     * temporary holder wraps.
     */
    final View view;
    final MiliaoPayViewHolder payItem;

    PayLongClickListener(AllTypeChatThreadAdapter thisRef, View itemView, MiliaoPayViewHolder miliaoPayViewHolder) {
        holder = thisRef;
        view = itemView;
        payItem = miliaoPayViewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (holder.fragmentRef != null && holder.fragmentRef.get() != null) {
            NormalChatThreadViewHolder item = new NormalChatThreadViewHolder(this.view, false);
            // The temporary holder carries the pay row's thread item, so the menu acts on that
            // conversation.
            item.setChatThread(payItem.getChatThreadItem());
            holder.showContextMenu(item);
        }
        // Returning true consumes the press, so no click follows, like the
        // other long-press listeners.
        return true;
    }
}

/*
 * Opens the adapter's context menu for a normal chat thread row on long press, but only while the
 * adapter's fragment reference is set and still holds a fragment.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.view.View;

import com.evteria.live.communication.chatthread.common.ui.holder.NormalChatThreadViewHolder;

/**
 * 长按监听
 */
class ChatThreadLongClickListener implements View.OnLongClickListener {
    final AllTypeChatThreadAdapter holder;// 引用回来
    final NormalChatThreadViewHolder item;

    ChatThreadLongClickListener(AllTypeChatThreadAdapter thisRef, NormalChatThreadViewHolder chatThreadViewHolder) {
        this.holder = thisRef;
        this.item = chatThreadViewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (holder.fragmentRef != null && holder.fragmentRef.get() != null) {
            holder.showContextMenu(item);
        }
        // True is returned even when no menu is shown, so every long press is consumed.
        return true;
    }
}

package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.view.View;

import com.evteria.live.communication.chatthread.common.ui.holder.NormalChatThreadViewHolder;

/**
 * 长按监听
 */
class ChatThreadLongClickListener implements View.OnLongClickListener {
    final ChatThreadAdapter holder;// 引用回来
    final NormalChatThreadViewHolder item;

    ChatThreadLongClickListener(ChatThreadAdapter thisRef, NormalChatThreadViewHolder chatThreadViewHolder) {
        this.holder = thisRef;
        this.item = chatThreadViewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        // The adapter's view reference is weak, so a long press after its owner has gone does
        // nothing instead of acting on a dead screen.
        if (holder.viewRef != null && holder.viewRef.get() != null) {
            ChatThreadAdapter.handleLongClick(holder, item);
        }
        // Returning true consumes the press, so no click fires after the long press.
        return true;
    }
}

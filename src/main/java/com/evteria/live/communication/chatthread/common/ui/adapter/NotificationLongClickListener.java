/*
 * Opens the adapter's context menu for a notification chat item on long press, only while the
 * adapter's fragment reference is set and still holds a fragment.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.view.View;

import com.evteria.live.communication.notification.viewholder.ChatItemViewHolder;

class NotificationLongClickListener implements View.OnLongClickListener {
    final AllTypeChatThreadAdapter holder;// 引用回来
    final ChatItemViewHolder notifyItem;

    NotificationLongClickListener(AllTypeChatThreadAdapter thisRef, ChatItemViewHolder notifyViewHolder) {
        holder = thisRef;
        notifyItem = notifyViewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (holder.fragmentRef != null && holder.fragmentRef.get() != null) {
            holder.showContextMenu(notifyItem);
        }
        // Returns true in every case, so the press is consumed.
        return true;
    }
}

/*
 * Opens the adapter's context menu for a group notification row on long press, provided the
 * adapter's fragment reference exists and still holds a fragment.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.view.View;

import com.evteria.live.communication.chatthread.common.ui.holder.GroupNotifyViewHolder;

class GroupLongClickListener implements View.OnLongClickListener {
    final AllTypeChatThreadAdapter holder;// 引用回来
    final GroupNotifyViewHolder groupItem;

    GroupLongClickListener(AllTypeChatThreadAdapter thisRef, GroupNotifyViewHolder notifyViewHolder) {
        holder = thisRef;
        groupItem = notifyViewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (holder.fragmentRef != null && holder.fragmentRef.get() != null) {
            holder.showContextMenu(groupItem);
        }
        // The press is consumed whether or not the menu appeared.
        return true;
    }

}

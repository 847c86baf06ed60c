package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.view.View;

import com.evteria.live.communication.chatthread.common.ui.holder.GroupNotifyViewHolder;

class GroupLongClickListener implements View.OnLongClickListener {
    final ChatThreadAdapter holder;// 引用回来
    final GroupNotifyViewHolder groupItem;

    GroupLongClickListener(ChatThreadAdapter thisRef, GroupNotifyViewHolder notifyViewHolder) {
        holder = thisRef;
        groupItem = notifyViewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        // Does nothing once the weakly held owner is gone; returning true consumes the press
        // either way.
        if (holder.viewRef != null && holder.viewRef.get() != null) {
            ChatThreadAdapter.handleLongClick(holder, groupItem);
        }
        return true;
    }

}

package com.evteria.live.communication.notification.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evteria.live.communication.notification.adapter.InteractNotifyAdapter;

public class NotificationItemViewHolder extends RecyclerView.ViewHolder {
    InteractNotifyAdapter.LoadMoreListener item;

    public NotificationItemViewHolder(View itemView)
    {
        super(itemView);
    }

    public void setItem(InteractNotifyAdapter.LoadMoreListener item)
    {
        this.item = item;
    }

    public void bindClickListener() {
        itemView.setOnClickListener(new ItemClickListener(this));
    }
}

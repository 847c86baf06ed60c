package com.evteria.live.communication.notification.viewholder;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final NotificationItemViewHolder holder;

    ItemClickListener(NotificationItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.item != null) {
            holder.item.onLoadMore();
        }
    }
}

package com.evteria.live.communication.notification.viewholder;

import android.view.View;

import com.evteria.live.communication.notification.activity.SystemNotifyActivity;

class SystemNotifyClickListener implements View.OnClickListener {
    final SystemNotifyViewHolder2 holder;

    SystemNotifyClickListener(SystemNotifyViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        SystemNotifyActivity.start(holder.itemView.getContext());
        holder.alertIcon.setVisibility(View.GONE);
    }
}

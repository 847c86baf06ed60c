package com.evteria.live.communication.notification.viewholder;

import android.view.View;

import rx.functions.Action1;

class AlertVisibilityAction implements Action1 {
    final SystemNotifyViewHolder2 holder;

    AlertVisibilityAction(SystemNotifyViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void call(Object o) {
        setAlertVisible((Integer) o);
    }

    public void setAlertVisible(Integer i) {
        holder.alertIcon.setVisibility(i > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}

/*
 * Forwards a long press on a sent contact card to onMessageLongClick and returns true, consuming
 * the press even when no listener is set.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

class SendPhoneContactLongClickListener implements View.OnLongClickListener {
    final SendPhoneContactMessageViewHolder holder;

    SendPhoneContactLongClickListener(SendPhoneContactMessageViewHolder sendphonecontactmessageviewholder) {
        super();
        holder = sendphonecontactmessageviewholder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (holder.actionListener != null) {
            holder.actionListener.onMessageLongClick(view, holder.message);
        }
        return true;
    }
}

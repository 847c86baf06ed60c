/*
 * Forwards a tap on a sent contact card to the holder's actionListener.onCardClick, reading the
 * holder's fields directly.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

class SendPhoneContactClickListener implements View.OnClickListener {
    final SendPhoneContactMessageViewHolder holder;

    SendPhoneContactClickListener(SendPhoneContactMessageViewHolder sendphonecontactmessageviewholder) {
        super();
        holder = sendphonecontactmessageviewholder;
    }

    @Override
    public void onClick(View view) {
        if (holder.actionListener != null) {
            // The call is made unless the message is a secret chat whose snap time is positive and
            // already reached.
            if (!holder.message.isSecretChat() || holder.message.getSnapToTime() <= 0L || System.currentTimeMillis() < holder.message.getSnapToTime()) {
                holder.actionListener.onCardClick(holder.message);
            }
        }
    }
}

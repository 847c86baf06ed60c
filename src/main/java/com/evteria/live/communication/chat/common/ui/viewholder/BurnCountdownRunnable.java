/*
 * Drives the burn-after-reading countdown of a received text message. It treats the holder's
 * messageId as a deadline in epoch milliseconds and shows the whole seconds left on the burn icon.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

class BurnCountdownRunnable implements Runnable {
    final ReceiveTextChatMessageViewHolder owner;

    BurnCountdownRunnable(ReceiveTextChatMessageViewHolder holder) {
        owner = holder;
    }

    @Override
    public void run() {
        // Expiry needs a nonzero deadline at or before now. The icon is then cleared and hidden,
        // the id is reported through onMessageIdLongClick, and no repost happens, which ends the
        // chain.
        if (owner.messageId != 0L && owner.messageId <= System.currentTimeMillis()) {
            owner.burnAfterReadingIcon.setText("");
            owner.burnAfterReadingIcon.setVisibility(View.GONE);
            if (owner.idListener != null) {
                owner.idListener.onMessageIdLongClick(owner.message.getMsgId());
            }
            return;
        }
        // Reposts itself every 1000 ms until the deadline passes or release() cancels it.
        owner.burnAfterReadingIcon.setText((owner.messageId - System.currentTimeMillis()) / 1000 + "");
        owner.handler.postDelayed(this, 1000);
    }
}

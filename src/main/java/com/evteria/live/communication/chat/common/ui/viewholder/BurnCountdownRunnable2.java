package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

/**
 * Ticks the burn countdown once a second on the holder's handler.
 */
class BurnCountdownRunnable2 implements Runnable {

    final ImageChatMessageReceiveViewHolder holder;

    BurnCountdownRunnable2(ImageChatMessageReceiveViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Once the deadline passes the icon is hidden and the message reported as burned.
        if (holder.messageId != 0L && holder.messageId <= System.currentTimeMillis()) {
            holder.burnAfterReadingIcon.setText("");
            holder.burnAfterReadingIcon.setVisibility(View.GONE);
            if (holder.idListener != null) {
                holder.idListener.onMessageIdLongClick(holder.message.getMsgId());
            }
            return;
        }
        // Writes the remaining seconds into the icon.
        holder.burnAfterReadingIcon.setText(((holder.messageId - System.currentTimeMillis()) / 1000L + ""));
        // Reposts itself until expiry or until release on the holder stops it.
        holder.handler.postDelayed(this, 1000L);
    }
}

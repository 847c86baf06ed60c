package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

/**
 * Repeating task that refreshes the holder's countdown text once a second. It reposts itself
 * until the deadline passes, or until the holder's handler callbacks are removed.
 */
class CountdownTicker
        implements Runnable {
    final ReceiveVoipMessageViewHolder holder;

    CountdownTicker(ReceiveVoipMessageViewHolder viewholder1) {
        holder = viewholder1;
    }

    @Override
    public void run() {
        // A messageId of 0 means no deadline. Any other value is treated as an absolute time in
        // milliseconds, and the countdown ends once that time has passed.
        if (holder.messageId != 0L && holder.messageId <= System.currentTimeMillis()) {
            holder.countDownView.setText("");
            holder.countDownView.setVisibility(View.GONE);
            if (holder.idListener != null) {
                holder.idListener.onMessageIdLongClick(holder.message.getMsgId());
            }
            return;
        }
        // This runs only while the deadline has not yet passed, or when there is no deadline, in
        // which case the text is left as is. For example, 4500 ms left shows "4".
        if (holder.messageId != 0L) {
            holder.countDownView.setText((new StringBuilder()).append("").append((holder.messageId - System.currentTimeMillis()) / 1000L).toString());
        }
        holder.handler.postDelayed(this, 1000L);
    }
}

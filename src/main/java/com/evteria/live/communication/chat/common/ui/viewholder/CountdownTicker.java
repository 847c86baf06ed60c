package com.evteria.live.communication.chat.common.ui.viewholder;

/**
 * Repeating task that refreshes the holder's countdown text once a second. It reposts itself on
 * every run, so it only stops when the holder's handler callbacks are removed.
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
            holder.countDownView.setVisibility(8);
            if (holder.idListener != null) {
                holder.idListener.onMessageIdLongClick(holder.message.getMsgId());
            }
        }
        // This runs even after the deadline has passed, so the text is overwritten with a zero or
        // negative count. For example, 4500 ms left shows "4", and -1200 ms shows "-1".
        holder.countDownView.setText((new StringBuilder()).append("").append((holder.messageId - System.currentTimeMillis()) / 1000L).toString());
        holder.handler.postDelayed(this, 1000L);
    }
}

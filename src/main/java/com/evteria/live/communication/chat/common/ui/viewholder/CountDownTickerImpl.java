/*
 * Advances a received message's burn after reading countdown on each tick of the shared
 * CountdownTimer. While seconds remain, it shows the current value and then decrements
 * holder.countDown. At zero, it posts the message status and a media show event.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import com.evteria.live.communication.chat.timer.CountdownTimer;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;

class CountDownTickerImpl implements CountdownTimer.CountdownListener {
    private final ReceiveChatMessageViewHolder holder;

    CountDownTickerImpl(ReceiveChatMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onTick() {
        if (holder.countDown > 0) {
            String time = CountdownTimer
                    .getInstance()
                    .formatDuration(holder.countDown);
            if (holder.countDown < 60) {
                time = "00:" + time;
            }
            // The value shown is the count before this tick's decrement, so a count of 3 shows 3
            // and then becomes 2.
            holder.countDownView.setText(time);
        }

        if (holder.countDown > 0) {
            holder.countDown--;
        } else if (!holder.message.isDeletedOrRecalled()) {
            ChatMessageAndThreadProcessor.getInstance().postChatMessageStatus(holder.message);
            holder.postShowEvent();
        }
    }
}

/*
 * Ticks the burn-after-reading countdown of one sent row, reading and changing the holder's
 * countDownSeconds and countDownExpired, which setMessage resets on each bind. On each tick it
 * shows the remaining time and counts down by one. At zero it either hands a status-5 message back
 * to ChatMessageAndThreadProcessor or marks the row expired and posts its media event.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

import com.evteria.live.communication.chat.timer.CountdownTimer;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;

class CountDownListener implements CountdownTimer.CountdownListener {

    final SendChatMessageViewHolder holder;

    CountDownListener(SendChatMessageViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onTick() {

        // Statuses 1, 2 and 4 skip the tick entirely, so the seconds stay frozen.
        if (holder.sendStatus != 1
                && holder.sendStatus != 2
                && holder.sendStatus != 4) {

            if (!holder.countDownExpired) {
                if (holder.countDownSeconds > 0) {
                    CountdownTimer countdownTimer = CountdownTimer.getInstance();
                    String timerStr = countdownTimer.formatDuration(holder.countDownSeconds);
                    // The text shows the value before this tick's decrement; under 60 seconds a
                    // minutes field is prepended, so 45 becomes "00:" followed by
                    // formatDuration(45).
                    if (holder.countDownSeconds < 60) {
                        timerStr = "00:" + timerStr;
                    }
                    holder.countDownView.setText(timerStr);
                    holder.countDownView.setVisibility(View.VISIBLE);
                } else {
                    holder.countDownView.setVisibility(View.GONE);
                }
            } else {
                // Expired with the timer already hidden: only a status-5 message at zero is
                // reposted, and the return skips the decrement below.
                if (holder.countDownView.getVisibility() != View.VISIBLE) {
                    if (holder.countDownSeconds == 0 && holder.sendStatus == 5 && !holder.message.isDeletedOrRecalled()) {
                        ChatMessageAndThreadProcessor processor = ChatMessageAndThreadProcessor.getInstance();
                        // 倒计时为0 ,没删除过。
                        processor.postChatMessage(holder.message);

                    }
                    return;
                }
                holder.updateCountDownVisibility();
            }
            // At zero a status-5 message that is not deleted or recalled goes to the processor
            // with its media event; any other status sets countDownExpired once, so the overlay
            // and media event are applied a single time.
            if (holder.countDownSeconds > 0) {
                holder.countDownSeconds--;
            } else if (holder.sendStatus == 5 && !holder.message.isDeletedOrRecalled()) {
                ChatMessageAndThreadProcessor processor = ChatMessageAndThreadProcessor.getInstance();
                // 倒计时为0 ,没删除过。
                processor.postChatMessage(holder.message);
                holder.showMediaEvent();

            } else {
                if (!holder.countDownExpired) {
                    holder.countDownExpired = true;
                    holder.updateCountDownVisibility();
                    holder.showMediaEvent();
                }
            }
        }
    }
}

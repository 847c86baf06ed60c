/*
 * Forwards a tap on a received message's sender avatar to the holder's action listener, together
 * with the bound message. Taps that ClickUtils reports as a fast double click are dropped, and
 * nothing happens while no listener is set.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

import com.base.utils.ClickUtils;

class AvatarClickListener implements View.OnClickListener {
    private final ReceiveChatMessageViewHolder holder;

    AvatarClickListener(ReceiveChatMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (holder.actionListener != null) {
            holder.actionListener.onAvatarClick(holder.message);
        }
    }
}

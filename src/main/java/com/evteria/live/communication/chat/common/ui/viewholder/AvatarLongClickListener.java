/*
 * Forwards a long press on the sender avatar to the holder's action listener, together with the
 * bound message.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

class AvatarLongClickListener implements View.OnLongClickListener {
    private final ReceiveChatMessageViewHolder holder;

    AvatarLongClickListener(ReceiveChatMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.actionListener.onAvatarLongClick(holder.message);
        // Returning true consumes the long press, so no click follows.
        return true;
    }
}

/*
 * Forwards taps on the sender's avatar to the holder's action listener with whatever message the
 * holder holds at tap time, and does nothing when no listener is set.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

class AvatarClickListener2 implements View.OnClickListener {

    AvatarClickListener2(SendChatMessageViewHolder holder){
        this.holder = holder;
    }
    final SendChatMessageViewHolder holder;

    @Override
    public void onClick(View v) {
        if (holder.actionListener != null) {
            holder.actionListener.onAvatarClick(holder.message);
        }
    }
}

/*
 * Forwards a click on a sent bunny share to the owner's actionListener with the owner's message,
 * both read when the click happens.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

class SendShareItemClickListener implements View.OnClickListener {

    final SendShareMessageViewHolder owner;

    SendShareItemClickListener(SendShareMessageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.actionListener.onShareMessageClick(owner.message);
    }

}

/*
 * Forwards a click on a received bunny share to the owner's actionListener with the owner's
 * message, both read at click time.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

class ShareItemClickListener implements View.OnClickListener {

    final ReceiveShareMessageViewHolder owner;

    ShareItemClickListener(ReceiveShareMessageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.actionListener.onShareMessageClick(owner.message);
    }

}

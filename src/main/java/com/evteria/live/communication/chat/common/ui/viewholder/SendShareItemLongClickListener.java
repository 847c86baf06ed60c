package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

/**
 * Long-click handler for bunny shares. It forwards to the holder's listener when one is set and
 * returns true, so the press is consumed.
 */
class SendShareItemLongClickListener implements View.OnLongClickListener {

    final SendShareMessageViewHolder owner;

    SendShareItemLongClickListener(SendShareMessageViewHolder owner) {
        this.owner = owner;
    }
    @Override
    public boolean onLongClick(View view) {
        if (owner.actionListener != null) {
            owner.actionListener.onMessageLongClick(view, owner.message);
        }
        return true;
    }

}

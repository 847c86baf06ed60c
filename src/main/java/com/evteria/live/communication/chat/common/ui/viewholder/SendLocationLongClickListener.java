/*
 * Long-press handler for a sent location bubble; it forwards the pressed view and the owner's
 * bound message to the owner's actionListener, and skips the call when no listener is set.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

class SendLocationLongClickListener implements View.OnLongClickListener {
    final SendLocationViewHolder owner;

    SendLocationLongClickListener(SendLocationViewHolder viewHolder) {
        this.owner = viewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.owner.actionListener != null) {
            this.owner.actionListener.onMessageLongClick(view, this.owner.message);
        }

        // Returns true so the long press is consumed.
        return true;
    }
}

/*
 * Forwards a tap on the re-edit link of a recalled message to the holder's action listener,
 * together with the bound message. Nothing happens while no listener is set.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

class RecallEditClickListener implements View.OnClickListener {
    private final RecallEditViewHolder holder;

    RecallEditClickListener(RecallEditViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View widget) {
        if (holder.actionListener != null) {
            holder.actionListener.onRecallEditClick(holder.message);
        }
    }
}

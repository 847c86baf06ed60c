/*
 * One-shot global-layout listener for secret smiley rows: on the first layout pass it unregisters
 * itself from the content group, guarded by isAlive, and does nothing else.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.ViewTreeObserver;

class SmileyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SendSmileyViewHolder holder;

    SmileyLayoutListener(SendSmileyViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        if (holder.messageContentViewGroup.getViewTreeObserver().isAlive()) {
            holder.messageContentViewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}

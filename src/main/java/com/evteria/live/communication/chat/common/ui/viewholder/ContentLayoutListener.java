/*
 * One-shot global-layout listener for the message content group: on the first layout pass it
 * unregisters itself and reapplies the holder's expired-countdown look.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.ViewTreeObserver;

class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SendChatMessageViewHolder holder;

    ContentLayoutListener(SendChatMessageViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException, so a dead observer skips both steps.
        if (holder.messageContentViewGroup.getViewTreeObserver().isAlive()) {
            holder.messageContentViewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            holder.updateCountDownVisibility();
        }
    }
}

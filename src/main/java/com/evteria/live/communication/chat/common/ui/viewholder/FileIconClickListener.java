/*
 * Rx subscriber for throttled taps on a file row: it hands the holder's current message, cast to
 * FileChatMessageItem, and the row view to the action listener's onNoticeClick.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import com.evteria.live.communication.chat.common.message.FileChatMessageItem;

import rx.functions.Action1;

class FileIconClickListener implements Action1<Void> {

    FileIconClickListener(SendFileViewHolder holder){
        this.holder = holder;
    }
    final SendFileViewHolder holder;

    @Override
    public void call(Void nothing) {
        onIconClick(nothing);
    }

    public void onIconClick(Void nothing) {
        // Does nothing without an action listener; the cast relies on SendFileViewHolder
        // subscribing only after its instanceof check passes.
        if (holder.actionListener != null) {
            holder.actionListener.onNoticeClick((FileChatMessageItem) holder.message, holder.itemView);
        }
    }

}

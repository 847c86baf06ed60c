/*
 * Rx action that, on each emitted click, passes the holder's current message (cast to
 * FileChatMessageItem) and its item view to the listener's onNoticeClick. The message is read when
 * the click fires, not when the action is created.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import com.evteria.live.communication.chat.common.message.FileChatMessageItem;

import rx.functions.Action1;

class FileIconClickAction implements Action1<Void> {
    final FileReceiveViewHolder viewHolder;

    FileIconClickAction(FileReceiveViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void call(Void v) {
        onClick(v);
    }

    public void onClick(Void v) {
        if (viewHolder.actionListener != null) {
            viewHolder.actionListener.onNoticeClick((FileChatMessageItem) viewHolder.message, viewHolder.itemView);
        }
    }
}

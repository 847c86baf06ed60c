/*
 * Forwards a long press on a file message's content area to the holder's action listener, passing
 * the content container and the bound message. If no listener is set, it does nothing.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import rx.functions.Action1;

class FileContentClickAction implements Action1<Void> {
    final FileReceiveViewHolder viewHolder;

    FileContentClickAction(FileReceiveViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void call(Void v) {
        onClick(v);
    }

    public void onClick(Void v) {
        if (viewHolder.actionListener != null) {
            viewHolder.actionListener.onMessageLongClick(viewHolder.messageContentContainer, viewHolder.message);
        }
    }
}

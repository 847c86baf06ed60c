/*
 * Rx subscriber for long presses on a file row: it forwards the content group and the holder's
 * current message to onMessageLongClick, and does nothing without an action listener.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import rx.functions.Action1;

class FileMenuClickListener implements Action1<Void> {

    FileMenuClickListener(SendFileViewHolder holder){
        this.holder = holder;
    }

    final SendFileViewHolder holder;

    @Override
    public void call(Void nothing) {
        onMenuClick(nothing);
    }

    public void onMenuClick(Void nothing) {
        if (holder.actionListener != null) {
            holder.actionListener.onMessageLongClick(holder.messageContentViewGroup, holder.message);
        }
    }

}

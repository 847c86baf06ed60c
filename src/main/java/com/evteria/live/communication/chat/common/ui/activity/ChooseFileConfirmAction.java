/*
 * Rx action that runs when a file row's confirm event fires; it hands the row's current file to
 * the activity's selection listener.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import rx.functions.Action1;

//文件选定后回调selectOk
class ChooseFileConfirmAction implements Action1<Void> {

    final ChooseFileActivity.FileViewHolder holder;
    final ChooseFileActivity activity;

    ChooseFileConfirmAction(ChooseFileActivity.FileViewHolder holderNew, ChooseFileActivity activityNew) {
        holder = holderNew;
        activity = activityNew;
    }

    @Override
    public void call(Void aVoid) {
        // Nothing happens if no listener is set or the row has no file bound; the listener is
        // reached through holder.activity.
        if (holder.activity.selectListener != null && holder.currentFile != null) {
            holder.activity.selectListener.onFileSelected(holder.currentFile);
        }
    }
}

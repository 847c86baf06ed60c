/*
 * Carries one row's File and holder so the throttled click stream can report that File to the
 * adapter's current listener.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import java.io.File;

import rx.functions.Action1;

class FileItemClickAction implements Action1<Void> {
    final FileChooserAdapter.FileViewHolder holder;
    final File file;
    FileItemClickAction(FileChooserAdapter.FileViewHolder holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void call(Void aVoid) {
        onFileClicked(aVoid);
    }

    public void onFileClicked(Void aVoid) {
        // Nothing happens when no listener has been set.
        if (holder.getAdapter().listener != null) {
            holder.getAdapter().listener.onFileSelected(file);

        }
    }
}

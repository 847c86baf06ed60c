/*
 * Positive-button handler for the delete dialog. It posts a LabelCount event for the picture at
 * the given position, removes it from the fragment's attachment list and adapter, and refreshes
 * the header count.
 */
package com.evteria.live.common.largePicView;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.evteria.live.common.CommonModels;

import org.greenrobot.eventbus.EventBus;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final LargePicViewFragment fragment;
    final int position;

    DeleteConfirmListener(LargePicViewFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The event key prefers the local path and falls back to the URL, e.g. an attachment with
        // no local path is keyed by its URL.
        String key = fragment.attachments.get(position).getLocalPath();
        if (TextUtils.isEmpty(key)) {
            key = fragment.attachments.get(position).getUrl();
        }
        EventBus.getDefault().post(new CommonModels.LabelCount(key, position));
        // Deleting the only remaining picture starts the exit first; the removal steps below still
        // run afterwards.
        if (fragment.attachments.size() == 1) {
            fragment.exitPage();
        }
        fragment.attachments.remove(position);
        fragment.adapter.removeAttachment(position);
        // The count uses the size after removal, e.g. deleting one of 3 pictures shows 2.
        fragment.deleteHeader.updatePicNum(fragment.attachments.size(), fragment.adapter.getCurrentPosition());
    }
}

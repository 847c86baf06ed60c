/*
 * OK button of the play-failure dialog: it closes the dialog, clears the shown flag so a later
 * failure can prompt again, then starts downloading.
 */
package com.evteria.live.common.video;

import android.content.DialogInterface;

class RetryDownloadListener implements DialogInterface.OnClickListener {
    final MessageVideoFragment fragment;

    RetryDownloadListener(MessageVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.playFailShown = false;
        fragment.startDownload();
    }
}

/*
 * Shows a short download-failed toast; DownloadFailureRunnable posts it to the downloader's
 * main-looper handler so the toast is created on that thread.
 */
package com.evteria.live.download;

import android.widget.Toast;

import com.base.app.GlobalData;
import com.live.module.common.R;

class ToastFailureRunnable implements Runnable {
    final DownloadFailureRunnable failureTask;

    ToastFailureRunnable(DownloadFailureRunnable downloadFailureRunnable) {
        this.failureTask = downloadFailureRunnable;
    }

    @Override
    public void run() {
        // The failure task passed in is not used.
        Toast.makeText(GlobalData.getApplication(), GlobalData.getApplication().getString(R.string.download_file_failed), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Calls Ks3FileDownloader.startDownload inside AsyncTask.doInBackground, off the main thread, with
 * parts 1 and 2 of the split resourceId as bucket and key; part 0 is ignored.
 */
package com.evteria.live.download;

import android.os.AsyncTask;

class DownloadTask extends AsyncTask<Object, Object, Object> {
    final Ks3FileDownloader downloader;
    final String[] resourceParts;

    DownloadTask(Ks3FileDownloader ks3FileDownloader, String[] parts) {
        this.downloader = ks3FileDownloader;
        this.resourceParts = parts;
    }

    @Override
    protected Object doInBackground(Object... params) {
        downloader.startDownload(resourceParts[1], resourceParts[2]);
        return null;
    }
}

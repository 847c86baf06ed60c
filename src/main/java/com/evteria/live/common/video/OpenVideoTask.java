/*
 * Saves a finished download to the gallery through MediaFiles.saveToGallery as video/mp4;
 * DownloadCallback posts it to the main thread after a gallery request completes.
 */
package com.evteria.live.common.video;

import android.text.TextUtils;

import com.evteria.live.image.MediaFiles;

class OpenVideoTask implements Runnable {
    final DownloadCallback callback;

    OpenVideoTask(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String suffix = "mp4";
        // The save is skipped when the URL is empty or the name lacks "mp4"; for example, a URL
        // without a suffix yields only the hashed name.
        if (TextUtils.isEmpty(callback.owner.url)
                || TextUtils.isEmpty(callback.fileName)
                || !callback.fileName.contains(suffix)) {
            return;
        }
        MediaFiles.saveToGallery(VideoDownloader.getDownloadPath(callback.owner.url), callback.fileName, "video/mp4");
    }
}

/*
 * Receives FileDownloader events for one download started by DownloadOnSubscribe and turns them
 * into VideoDownloadEvent posts on the default EventBus, tagged with the request id and the
 * gallery flag. Each terminal event (completed, canceled, failed) clears the owning
 * VideoDownloader's downloading flag. On completion the temporary ".downloading" file is copied to
 * its final name. For gallery requests a save to the gallery is then queued on the main thread.
 */
package com.evteria.live.common.video;

import android.os.Handler;
import android.os.Looper;

import com.base.log.MyLog;
import com.base.utils.FileUtils2;
import com.evteria.live.common.event.VideoDownloadEvent;
import com.evteria.live.image.FileDownloader;

import org.greenrobot.eventbus.EventBus;

class DownloadCallback implements FileDownloader.Callback {
    final DownloadOnSubscribe owner;
    final String fileName;

    DownloadCallback(DownloadOnSubscribe owner, String fileName) {
        super();
        this.owner = owner;
        this.fileName = fileName;
    }

    @Override
    public void onDownloaded(long donwladedSize, long totalSize) {
        MyLog.infoWithTag(VideoDownloader.TAG, donwladedSize + "   " + totalSize);
        // Progress is posted only for plain downloads; gallery requests get just the final status
        // event.
        if (!owner.saveToGallery) {
            VideoDownloadEvent progress = new VideoDownloadEvent(donwladedSize, totalSize, VideoDownloadEvent.STATUS_PROGRESS, "", owner.requestId, owner.saveToGallery);
            EventBus.getDefault().post(progress);
        }
    }

    @Override
    public void onCompleted(String path) {
        owner.owner.downloading = false;

        // The final name, which VideoFileUtils.findDownloadedFile looks for, is written only after
        // the transfer has finished, so a lookup by that name does not match the file while it is
        // still downloading.
        FileUtils2.copyFile("VideoDownLoadPresenter", VideoDownloader.getDownloadPath(owner.url) + ".downloading", VideoDownloader.getDownloadPath(owner.url));
        if (owner.saveToGallery) {
            // OpenVideoTask reads the final path, so it is queued only after the copy above.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new OpenVideoTask(this));
        }
        EventBus.getDefault().post(new VideoDownloadEvent(-1L, -1L, VideoDownloadEvent.STATUS_SUCCESS, path, owner.requestId, owner.saveToGallery));
    }

    @Override
    public void onCanceled() {
        MyLog.infoWithTag(VideoDownloader.TAG, "   onCanceled");
        owner.owner.downloading = false;
        EventBus.getDefault().post(new VideoDownloadEvent(-1L, -1L, VideoDownloadEvent.STATUS_FAILED, "onCanceled", owner.requestId, owner.saveToGallery));
    }

    @Override
    public void onFailed() {
        MyLog.infoWithTag(VideoDownloader.TAG, "   onFailed");
        owner.owner.downloading = false;
        EventBus.getDefault().post(new VideoDownloadEvent(-1L, -1L, VideoDownloadEvent.STATUS_FAILED, "onFailed", owner.requestId, owner.saveToGallery));
    }
}

/*
 * Runs one download when its observable is subscribed. It makes sure the video folder exists and
 * downloads the URL into the final path plus ".downloading", handing FileDownloader a
 * DownloadCallback that carries the file's name. The subscriber is completed as soon as the
 * download call returns; results reach listeners through the callback's events.
 */
package com.evteria.live.common.video;

import java.io.File;

import com.evteria.live.image.FileDownloader;

import rx.Observable;
import rx.Subscriber;

class DownloadOnSubscribe implements Observable.OnSubscribe {
    final VideoDownloader owner;
    final String url;
    final boolean saveToGallery;
    final long requestId;

    DownloadOnSubscribe(VideoDownloader owner, String url, boolean saveToGallery, long requestId) {
        this.owner = owner;
        this.url = url;
        this.saveToGallery = saveToGallery;
        this.requestId = requestId;
    }

    @Override
    public void call(Object subscriber) {
        doDownload((Subscriber<? super Long>) subscriber);
    }

    public void doDownload(Subscriber<? super Long> subscriber) {
        owner.ensureDirectory();
        //.downloading是为了标记视频文件正在下载
        final File file = new File(VideoDownloader.getDownloadPath(url) + ".downloading");
        String fileName = file.getName();
        // The name always ends in ".downloading", so a dot is always found;
        // "<hash>.mp4.downloading" becomes "<hash>.mp4".
        fileName = fileName.substring(0, fileName.lastIndexOf("."));
        FileDownloader.download(url, file, new DownloadCallback(this, fileName));
        subscriber.onCompleted();
    }
}

package com.evteria.live.download;

import com.base.log.MyLog;

import java.io.File;

class StartDownloadRunnable implements Runnable {
    final String bucketName;
    final String objectKey;
    final File file;
    final Ks3FileDownloader downloader;
    final com.ksyun.ks3.e.b.b_2 request;
    final com.ksyun.ks3.e.d_2 client;

    StartDownloadRunnable(Ks3FileDownloader downloader, com.ksyun.ks3.e.b.b_2 request, File file, String bucketname, String objectKey, com.ksyun.ks3.e.d_2 client) {
        this.downloader = downloader;
        this.request = request;
        this.file = file;
        this.bucketName = bucketname;
        this.objectKey = objectKey;
        this.client = client;
    }

    @Override
    public void run() {
        try {
            // fileSize is read when the runnable runs on the main thread, not when it was posted.
            Ks3FileDownloader.GetObjectHandler getObjectHandler = downloader.new GetObjectHandler(request, file, bucketName, objectKey, downloader.fileSize);
            this.client.a(request, getObjectHandler);
        } catch (Exception e) {
            // An exception here is logged and the progress entry is set to -1, so a later start
            // may try again; no failure event is posted.
            MyLog.logThrowable(e);
            Ks3FileDownloader.updateProgress(downloader.attId, Integer.valueOf(-1));
        }
    }
}

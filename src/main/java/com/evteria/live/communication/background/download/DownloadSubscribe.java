/*
 * Produces the download for one background item on the IO thread. It ensures that the cache
 * directory exists and uses the cached file if one is present. Otherwise it starts FileDownloader
 * into a temporary file, and DownloadListener2 routes the callbacks back to the subscriber.
 */
package com.evteria.live.communication.background.download;

import com.evteria.live.communication.background.BackgroundImageItem2;
import com.evteria.live.image.FileDownloader;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
     * rx.Observable.OnSubscribe<java.lang.Void> ->
     *      call接收的是observer
     */
class DownloadSubscribe implements Observable.OnSubscribe {
    /**
     * BackgroundDownloader whose cache helpers and downloading flag are used.
     */
    final BackgroundDownloader presenter ;
    final BackgroundImageItem2 item ;

    DownloadSubscribe(BackgroundDownloader presenter , BackgroundImageItem2 backgroundImageItem2) {
        this.presenter = presenter;
        this.item = backgroundImageItem2 ;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber)o ;
        startDownload(subscriber);
    }

    public void startDownload(Subscriber<? super Void> subscriber) {
        presenter.ensureCacheDir();
        String filePath = BackgroundDownloader.buildFilePath(item.url, item.md5);
        // 下载之前先判断文件是否存在
        if (new File(filePath).exists()) {
            item.localPath = filePath ;
            item.isDownloaded = true ;
        } else {
            // Cleared so the item points at no file until DownloadListener2 sets the final path on
            // success.
            item.localPath = "" ;
            item.isDownloaded = false ;

            // 创建一个下载的tmp文件
            String tempFileName = filePath + ".downloading";
            File tempFile = new File(tempFileName);
            // 调用下载接口文件
            final Subscriber<? super Void> target = subscriber;
            // Shares the real subscriber's subscription through the Subscriber(Subscriber)
            // constructor and turns each onNext into onNext followed by onCompleted, because the
            // listener only ever emits onNext.
            Subscriber<Void> completing = new Subscriber<Void>(subscriber) {
                @Override
                public void onNext(Void v) {
                    target.onNext(v);
                    target.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    target.onError(e);
                }

                @Override
                public void onCompleted() {
                    target.onCompleted();
                }
            };
            FileDownloader.download(item.url, tempFile, new DownloadListener2(this, tempFileName, filePath, completing));
            // onCompleted is sent after the download callback delivers its onNext.
        }

    }
}

/*
 * Receives FileDownloader progress and outcome callbacks for one download and updates the
 * downloader's downloading flag and the item. Each of the three outcome callbacks ends by calling
 * onNext(null) on the wrapping subscriber, so the preview view is told after success, cancellation
 * or failure alike.
 */
package com.evteria.live.communication.background.download;

import com.base.log.MyLog;
import com.base.utils.FileUtils2;
import com.evteria.live.image.FileDownloader;

import rx.Subscriber;

/**
 * FileDownloader.DownloadCallback 监听回调
 */
class DownloadListener2 implements FileDownloader.DownloadCallback {
    /**
     * The DownloadSubscribe that owns the item; its presenter field reaches the
     * BackgroundDownloader.
     */
    final DownloadSubscribe presenter ;
    final String downloadingPath ;
    final String finalPath ;
    final Subscriber subscriber ;

    DownloadListener2(DownloadSubscribe presenter, String downloadingPath, String finalPath, Subscriber subscriber){
        this.presenter = presenter ;
        this.downloadingPath = downloadingPath ;
        this.finalPath = finalPath ;
        this.subscriber = subscriber ;
    }

    @Override
    public void onDownloaded(long total, long progress) {
        MyLog.infoWithTag(BackgroundDownloader.LOG_TAG, total + "" + "   " + progress + "");
        presenter.presenter.downloading = true;
    }

    /**
     * Only on success is the item marked downloaded: the ".downloading" path and the final cache
     * path go to FileUtils2.copyFile, and the final path then becomes localPath.
     */
    @Override
    public void onCompleted(String result) {
        presenter.presenter.downloading = false;

        FileUtils2.copyFile("ImageDownLoadPresenter", downloadingPath , finalPath);
        presenter.item.localPath = finalPath;
        presenter.item.isDownloaded = true ;

        subscriber.onNext(null);
    }

    @Override
    public void onCanceled() {
        MyLog.infoWithTag(BackgroundDownloader.LOG_TAG, "   onCanceled");
        presenter.presenter.downloading = false;
        subscriber.onNext(null);
    }

    /**
     * 下载失败
     *
     */
    @Override
    public void onFailed() {
        MyLog.infoWithTag(BackgroundDownloader.LOG_TAG, "   onFailed");
        presenter.presenter.downloading = false;
        subscriber.onNext(null);
    }
}

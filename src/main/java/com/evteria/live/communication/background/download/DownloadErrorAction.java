/*
 * Handles an error in the download chain by logging a warning and the throwable under the
 * downloader's log tag; nothing is shown in the view and the downloading flag is not touched.
 */
package com.evteria.live.communication.background.download;

import com.base.log.MyLog;

import rx.functions.Action1;

/**
     * rx.functions.Action1<java.lang.Throwable> ->
     *   The observer's onError
     */
class DownloadErrorAction implements Action1 {

    final BackgroundDownloader presenter;

    DownloadErrorAction(BackgroundDownloader presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object t) {
        Throwable error = (Throwable) t;

        onDownloadError(error);
    }

    public void onDownloadError(Throwable error) {
        MyLog.warnWithTag(BackgroundDownloader.LOG_TAG , "startDownLoad on error");
        MyLog.infoWithThrowable(BackgroundDownloader.LOG_TAG, error);
    }

}

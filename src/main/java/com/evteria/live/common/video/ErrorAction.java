/*
 * Serves as the error handler of the download subscription in VideoDownloader.startDownload; it
 * logs the throwable at verbose level under VideoDownloader.TAG and does nothing else.
 */
package com.evteria.live.common.video;

import com.base.log.MyLog;

import rx.functions.Action1;

class ErrorAction implements Action1 {
    final VideoDownloader downloader;

    ErrorAction(VideoDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void call(Object error) {
        logError((Throwable) error);
    }

    public void logError(Throwable error) {
        MyLog.verboseWithTagAndThrowable(VideoDownloader.TAG, "error while calling startDownLoad", error);
    }
}

/*
 * Receives the download chain's onNext on the main thread and shows the item in the preview view.
 */
package com.evteria.live.communication.background.download;

import com.base.log.MyLog;
import com.evteria.live.communication.background.BackgroundImageItem2;
import com.evteria.live.communication.background.PreviewBackgroundView;

import rx.functions.Action1;

/**
     *
     rx.functions.Action1<java.lang.Void> ->
     *   The observers onNext
     */
class DownloadNextAction implements Action1 {

    final BackgroundDownloader presenter;

    final PreviewBackgroundView view;

    final BackgroundImageItem2 item ;

    DownloadNextAction(BackgroundDownloader presenter, PreviewBackgroundView view, BackgroundImageItem2 backgroundImageItem2) {
        this.presenter = presenter;
        this.view = view;
        this.item = backgroundImageItem2;
    }

    @Override
    public void call(Object s) {
        // DownloadListener2 emits only null, so this cast always succeeds and the value is
        // ignored.
        Void result = (Void) s;

        showDownloaded(result);
    }

    /**
     * The item is shown whatever the outcome; item.isDownloaded and localPath tell whether a
     * cached file exists.
     */
    public void showDownloaded(Void completed) {
        MyLog.warnWithTag(BackgroundDownloader.LOG_TAG , "startDownLoad on next");
        if(view != null){
            view.showItem(item);
        }
    }
}

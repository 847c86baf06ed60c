/*
 * Serves as the item handler of the download subscription; the download observable only completes
 * without emitting, so this handler receives nothing and does nothing.
 */
package com.evteria.live.common.video;

import rx.functions.Action1;

class SuccessAction implements Action1<Object> {
    final VideoDownloader downloader;

    SuccessAction(VideoDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void call(Object o) {

    }
}

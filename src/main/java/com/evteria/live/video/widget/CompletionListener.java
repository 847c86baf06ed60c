package com.evteria.live.video.widget;

import com.base.log.MyLog;
import com.mi.live.engine.media.player.IVideoPlayer;

/**
 * 当播放结束后获得通知
 */
class CompletionListener implements IVideoPlayer.OnCompletionListener {

    final VideoPlayerPresenter2 presenter;

    /**
     * Ctor.
     */
    CompletionListener(VideoPlayerPresenter2 base) {
        presenter = base;
    }

    /**
     * 当media file has reached end-of-stream时获得通知.
     *
     * @param mp the player that reached end-of-stream
     */
    @Override
    public void onCompletion(IVideoPlayer mp) {
        MyLog.debugWithTag(presenter.tag, "onCompletion");
        presenter.state = 5;

        if (presenter.callback != null) {
            presenter.callback.onCompletion();
        }
    }
}

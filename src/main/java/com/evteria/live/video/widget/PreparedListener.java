package com.evteria.live.video.widget;

import com.mi.live.engine.media.player.IVideoPlayer;

/**
 * 当media file ready时获得通知
 */
class PreparedListener implements IVideoPlayer.OnPreparedListener {

    final VideoPlayerPresenter2 presenter;

    /**
     * Ctor.
     */
    PreparedListener(VideoPlayerPresenter2 base) {
        presenter = base;
    }

    /**
     * 当media file is ready for playback.
     *
     * @param mp the MediaPlayer that is ready for playback
     */
    @Override
    public void onPrepared(IVideoPlayer mp) {
        // A prepare that finishes while paused is ignored, so the size and state stay as they were
        // and no onPrepared is sent.
        if (presenter.state == 4) {//state=4是暂停了处在暂停过程中
            return;
        }
        presenter.videoWidth = mp.getVideoWidth();
        presenter.videoHeight = mp.getVideoHeight();

        presenter.onVideoPrepared();

        if (presenter.callback != null) {
            presenter.callback.onPrepared();
        }
    }
}

/*
 * Once a seek completes, marks the presenter as playing (state 3), then notifies the presenter's
 * callback if one is set.
 */
package com.evteria.live.video.widget;

import com.mi.live.engine.media.player.IVideoPlayer;

class SeekCompleteListener implements IVideoPlayer.OnSeekCompleteListener {

    final VideoPlayerPresenter2 presenter;

    /**
     * Ctor.
     */
    SeekCompleteListener(VideoPlayerPresenter2 base) {
        presenter = base;
    }

    /**
     * 当seek操作完成时获得通知.
     *
     * @param mp the player that completed the seek
     */
    @Override
    public void onSeekComplete(IVideoPlayer mp) {
        presenter.state = 3;

        if (presenter.callback != null) {
            presenter.callback.onSeekComplete();
        }
    }
}

/*
 * Passes video output events from a SimpleExoPlayer on to the owning ExoMediaPlayer. A size change
 * updates the player's videoWidth and videoHeight and reaches its size listener. The first
 * rendered frame is posted as a sticky EventBus event and also reported to the prepared listener.
 */
package com.mi.live.engine.exoplayer;

import com.base.log.MyLog;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.mi.live.engine.video.event.VideoEvent;

import org.greenrobot.eventbus.EventBus;

class VideoSizeListener implements SimpleExoPlayer.VideoListener {

    final ExoMediaPlayer player;

    VideoSizeListener(ExoMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        MyLog.warnWithTag(player.TAG, "onVideoSizeChanged" + " width=" + width + " height=" + height + " unappliedRotationDegrees=" + unappliedRotationDegrees + " pixelWidthHeightRatio=" + pixelWidthHeightRatio);
        // The size is stored before the listener runs, so the listener can read the new values
        // back from the player.
        player.videoWidth = width;
        player.videoHeight = height;

        if (player.videoSizeListener != null) {
            // Rotation and pixel ratio are not forwarded; the last two arguments are always zero.
            player.videoSizeListener.onVideoSizeChanged(player, width, height, 0, 0);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        MyLog.warnWithTag(player.TAG, "onRenderedFirstFrame");
        // Posted sticky, so subscribers that register after the first frame still receive the
        // event.
        EventBus.getDefault().postSticky(new VideoEvent.RenderedFirstFrameEvent());
        // This path neither checks nor clears preparePending, so the prepared listener can also
        // fire here in addition to the first READY state.
        if (player.preparedListener != null) {
            player.preparedListener.onPrepared(player);
        }
    }
}

/*
 * Forwards platform video-size changes to a VideoPlayer listener, reporting the owning
 * MediaPlayerWrapper as the source.
 */
package com.mi.live.engine.player2;

import android.media.MediaPlayer;

import com.mi.live.engine.media.player.VideoPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final MediaPlayerWrapper owner;
    final VideoPlayer.OnVideoSizeChangedListener listener;

    VideoSizeListener(MediaPlayerWrapper owner, VideoPlayer.OnVideoSizeChangedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            // The platform callback supplies only width and height, so the two trailing arguments
            // are always passed as 1.
            listener.onVideoSizeChanged(owner, width, height, 1, 1);
        }
    }
}

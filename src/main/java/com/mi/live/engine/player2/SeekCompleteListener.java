/*
 * Forwards the platform seek-complete callback to a VideoPlayer listener, passing the owning
 * MediaPlayerWrapper instead of the raw MediaPlayer; with no listener the callback does nothing.
 */
package com.mi.live.engine.player2;

import android.media.MediaPlayer;

import com.mi.live.engine.media.player.VideoPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    final MediaPlayerWrapper owner;
    final VideoPlayer.OnSeekCompleteListener listener;

    SeekCompleteListener(MediaPlayerWrapper owner, VideoPlayer.OnSeekCompleteListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (listener != null) {
            listener.onSeekComplete(owner);
        }
    }
}

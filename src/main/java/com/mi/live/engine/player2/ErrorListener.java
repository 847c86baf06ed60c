/*
 * Forwards platform MediaPlayer errors to a VideoPlayer error listener, with the owning
 * MediaPlayerWrapper in place of the raw player and what and extra passed unchanged.
 */
package com.mi.live.engine.player2;

import android.media.MediaPlayer;

import com.mi.live.engine.media.player.VideoPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final MediaPlayerWrapper owner;
    final VideoPlayer.OnErrorListener listener;

    ErrorListener(MediaPlayerWrapper owner, VideoPlayer.OnErrorListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            return listener.onError(owner, what, extra);
        }
        // Returning false marks the error as unhandled when no listener is set.
        return false;
    }
}

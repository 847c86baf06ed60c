/*
 * Forwards platform MediaPlayer info events to a VideoPlayer info listener, with the owning
 * MediaPlayerWrapper as the source and what and extra unchanged.
 */
package com.mi.live.engine.player2;

import android.media.MediaPlayer;

import com.mi.live.engine.media.player.VideoPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {

    final MediaPlayerWrapper owner;
    final VideoPlayer.OnInfoListener listener;

    InfoListener(MediaPlayerWrapper owner, VideoPlayer.OnInfoListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            return listener.onInfo(owner, what, extra);
        }
        // With no listener set, false reports the event as unhandled.
        return false;
    }
}

/*
 * Adapts the platform MediaPlayer completion callback to a VideoPlayer completion listener,
 * reporting the owning MediaPlayerWrapper instead of the raw MediaPlayer; with a null listener the
 * callback does nothing.
 */
package com.mi.live.engine.player2;

import android.media.MediaPlayer;

import com.mi.live.engine.media.player.VideoPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final MediaPlayerWrapper owner;
    final VideoPlayer.OnCompletionListener listener;

    CompletionListener(MediaPlayerWrapper owner, VideoPlayer.OnCompletionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion(owner);
        }
    }
}

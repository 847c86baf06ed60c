/*
 * Bridges MediaPlayer's prepared callback to a VideoPlayer listener, reporting the
 * MediaPlayerWrapper as the prepared player.
 */
package com.mi.live.engine.player2;

import android.media.MediaPlayer;

import com.mi.live.engine.media.player.XiaomiPlayer;
import com.mi.live.engine.media.player.VideoPlayer;

import org.greenrobot.eventbus.EventBus;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaPlayerWrapper owner;

    final VideoPlayer.OnPreparedListener listener;

    PreparedListener(MediaPlayerWrapper owner, VideoPlayer.OnPreparedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) {
            // The sticky PrepareEvent is posted only when a listener is set, and before that
            // listener runs. Because it is sticky, EventBus subscribers that register later still
            // receive it.
            EventBus.getDefault().postSticky(new XiaomiPlayer.PrepareEvent());
            listener.onPrepared(owner);
        }
    }
}

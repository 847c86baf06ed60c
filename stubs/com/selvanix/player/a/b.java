package com.selvanix.player.a;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the factory of the player's media player.
 */
public class b {
    public static MediaPlayer createMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        return player;
    }
}

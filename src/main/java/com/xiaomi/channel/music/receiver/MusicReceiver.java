/*
 * Turns broadcast actions into calls on the shared MusicEngine. The pause action pauses and the
 * play action resumes. Any other action, including MUSIC_CLOSE_ACTION, stops playback, which
 * releases the player and clears the song list.
 */
package com.xiaomi.channel.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.channel.music.utils.MusicEngine;

public class MusicReceiver extends BroadcastReceiver {

    public static final String EXTRA_MUSIC_ID = "music_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(MusicEngine.MUSIC_PAUSE_ACTION)) {
            MusicEngine.getInstance().pauseMusic();
        } else if (intent.getAction().equals(MusicEngine.MUSIC_PLAY_ACTION)) {
            MusicEngine.getInstance().resumeMusic();
        } else {
            MusicEngine.getInstance().stopMusic();
        }
    }
}

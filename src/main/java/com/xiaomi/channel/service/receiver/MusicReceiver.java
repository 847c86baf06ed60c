/*
 * Maps music control broadcasts onto the shared music engine: the pause action pauses, the play
 * action resumes, and any other action reaching this receiver stops playback.
 */
package com.xiaomi.channel.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.channel.music.utils.MusicEngine;

public class MusicReceiver extends BroadcastReceiver {
	public static final String EXTRA_MUSIC_ID="music_id";

	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.xiaomi.channel.MUSIC_PAUSE")){
			MusicEngine.getInstance().pauseMusic();
		}else if(intent.getAction().equals("com.xiaomi.channel.MUSIC_PLAY")){
			MusicEngine.getInstance().resumeMusic();
		}else{
			MusicEngine.getInstance().stopMusic();
		}
	}
}

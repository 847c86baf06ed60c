package com.xiaomi.channel.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;

/**
 * Plays the short sounds of the conversation screens: a ring preview (the ring chooser) and the
 * sound of a conversation whose unread count is cleared by a swipe.
 */
public class NotifyUtils {

    private static final String TAG = "NotifyUtils";

    private static NotifyUtils sInstance;

    private Ringtone mPlayingRingtone;

    private NotifyUtils() {
    }

    public static synchronized NotifyUtils getInstance() {
        if (sInstance == null) {
            sInstance = new NotifyUtils();
        }
        return sInstance;
    }

    /** Plays the sound at uri once as a notification sound, stopping the one still playing. */
    public synchronized void playSound(Uri uri) {
        if (uri == null) {
            return;
        }
        if (mPlayingRingtone != null && mPlayingRingtone.isPlaying()) {
            mPlayingRingtone.stop();
        }
        mPlayingRingtone = RingtoneManager.getRingtone(GlobalData.app(), uri);
        if (mPlayingRingtone != null) {
            mPlayingRingtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
            mPlayingRingtone.play();
        }
    }

    /** Plays the short sound of a conversation cleared by a swipe, unless the phone is silent. */
    public void playEliminateConversationSound() {
        Context context = GlobalData.app();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null && am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, R.raw.transition);
        if (player == null) {
            MyLog.w(TAG, "eliminate sound not available");
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}

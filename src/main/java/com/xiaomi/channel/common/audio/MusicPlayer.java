package com.xiaomi.channel.common.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.base.log.MyLog;

/**
 * Plays one sound of the app's raw resources from its start, and stops it.
 */
public class MusicPlayer {

    private final Context mContext;
    private final int mResId;
    private MediaPlayer mPlayer;

    public MusicPlayer(Context context, int rawResId) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mResId = rawResId;
    }

    public void play() {
        stop();
        try {
            mPlayer = MediaPlayer.create(mContext, mResId);
            if (mPlayer != null) {
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stop();
                    }
                });
                mPlayer.start();
            }
        } catch (Exception e) {
            MyLog.e(e);
            stop();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}

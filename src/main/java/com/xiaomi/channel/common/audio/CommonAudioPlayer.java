package com.xiaomi.channel.common.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.base.log.MyLog;

import java.io.File;
import java.io.IOException;

/**
 * The one player for local audio files (recorded clips): plays one file at a time and tells the
 * observer of that play its states as {@link PlayerStatus} (1 preparing, 2 playing, 3 stopped,
 * 0 failed).
 */
public class CommonAudioPlayer {
    private static final int STATUS_FAILED = 0;
    private static final int STATUS_PREPARING = 1;
    private static final int STATUS_PLAYING = 2;
    private static final int STATUS_STOPPED = 3;

    private static CommonAudioPlayer sInstance;

    private MediaPlayer mPlayer;
    private String mPlayingPath;
    private MediaPlayerObserver mObserver;

    private CommonAudioPlayer() {
    }

    public static synchronized CommonAudioPlayer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CommonAudioPlayer();
        }
        return sInstance;
    }

    public synchronized boolean isPlaying() {
        return mPlayer != null;
    }

    public synchronized boolean isPlaying(String path) {
        return mPlayer != null && path != null && path.equals(mPlayingPath);
    }

    /** Plays the file from its start; a play already running is stopped first. */
    public synchronized void play(File file, MediaPlayerObserver observer) {
        stop();
        mObserver = observer;
        mPlayingPath = file.getAbsolutePath();
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        notifyStatus(STATUS_PREPARING);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish(mp, STATUS_STOPPED);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish(mp, STATUS_FAILED);
                return true;
            }
        });
        try {
            player.setDataSource(mPlayingPath);
            player.prepare();
            player.start();
            PlayerStatus status = new PlayerStatus(STATUS_PLAYING);
            status.duration = player.getDuration();
            if (mObserver != null) {
                mObserver.onStatusChanged(status);
            }
        } catch (IOException | RuntimeException e) {
            MyLog.e("play " + mPlayingPath + " failed: " + e);
            finish(player, STATUS_FAILED);
        }
    }

    /** Stops the running play, if any; its observer is told it stopped. */
    public synchronized void stop() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            finish(mPlayer, STATUS_STOPPED);
        }
    }

    private synchronized void finish(MediaPlayer player, int statusType) {
        if (player != mPlayer) {
            return;
        }
        player.release();
        mPlayer = null;
        mPlayingPath = null;
        notifyStatus(statusType);
        mObserver = null;
    }

    private void notifyStatus(int type) {
        if (mObserver != null) {
            mObserver.onStatusChanged(new PlayerStatus(type));
        }
    }
}

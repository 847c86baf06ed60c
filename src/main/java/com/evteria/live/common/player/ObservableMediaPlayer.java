package com.evteria.live.common.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.base.log.MyLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 播放一个音源，并把 {@link AudioPlayState} 通知给当前的观察者
 */
public class ObservableMediaPlayer extends AsyncReleasePlayer {
    private final String tag;
    private List<Observer> observers = new ArrayList<>();
    private boolean playing;

    public ObservableMediaPlayer(String tag) {
        this.tag = tag;
    }

    public void play(Context context, Uri uri, List<Observer> newObservers) {
        stop();
        observers = new ArrayList<>(newObservers);
        notifyState(AudioPlayState.STATE_PREPARING);
        open(context, uri);
    }

    public void stop() {
        if (player != null && !released) {
            playing = false;
            notifyState(AudioPlayState.STATE_STOPPED);
            release(true);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onOpen(final MediaPlayer mediaPlayer, Uri source) {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                mp.start();
                playing = true;
                notifyState(AudioPlayState.STATE_PLAYING);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                playing = false;
                notifyState(AudioPlayState.STATE_COMPLETED);
                release(true);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MyLog.warnWithTag(tag, "play error what=" + what + " extra=" + extra);
                playing = false;
                notifyState(AudioPlayState.STATE_STOPPED);
                release(true);
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(context, source);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            MyLog.warnWithTag(tag, "open failed " + source + " " + e);
            notifyState(AudioPlayState.STATE_STOPPED);
            release(true);
        }
    }

    private void notifyState(int code) {
        AudioPlayState state = new AudioPlayState(code);
        for (Observer observer : observers) {
            observer.update(null, state);
        }
    }
}

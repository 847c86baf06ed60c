/*
 * Drives playback controls and progress reporting for one PlayerVideoView, acting on the player
 * that view assigns through setPlayer. bind starts a Timer that samples position, duration and
 * buffer once a second and posts a message to a handler, which reports progress through
 * PlayerListenerManager. unBind stops the timer, clears pending messages, abandons audio focus and
 * unregisters the click handler. User pauses go through playOrPause, while autoPause and
 * autoResume remember whether playback should come back. Play and pause changes pass through
 * setPlayWhenReady, which also moves audio focus and fires resume or pause events only on an
 * actual change.
 */
package com.xiaomi.mirec.videoplayer.core.videoview;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.xiaomi.mirec.videoplayer.R;
import com.xiaomi.mirec.videoplayer.base.SdkContext;
import com.xiaomi.mirec.videoplayer.listener.PlayerClickListenerManager;
import com.xiaomi.mirec.videoplayer.listener.PlayerListenerManager;
import com.xiaomi.mirec.videoplayer.listener.SimplePlayerClick;
import com.xiaomi.mirec.videoplayer.util.NoLeakHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerVideoViewPresenter {

    private static final String TAG = "PlayerVideoViewPresenter";
    private PlayerVideoView mVideoView;
    private int bufferPercentage;
    private long currentPos;
    private long duration;
    /** 播放位置百分比（0~100）.*/
    int progress;

    /**
     * Null until the first setPlayer call, so muteAudioFocus does nothing before that; a new
     * listener is built for every player.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;
    private Timer mPlayerTimer;
    private SimpleExoPlayer mPlayer;
    private Handler mHandler = new VideoHandler(this);
    private boolean isUserPaused = false;
    private boolean isAutoPaused = false;
    /** 非暂停逻辑时记录播放器播放状态*/
    private boolean isPlayingStatus = true;

    public PlayerVideoViewPresenter(PlayerVideoView videoView) {
        mVideoView = videoView;
    }

    /**
     * A null player is allowed; the getters then return 0, 1 or false.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.mPlayer = player;

        onAudioFocusChangeListener = new AudioFocusChangeListener(mPlayer);
    }

    protected void bind() {
        if (mPlayerTimer == null) {
            mPlayerTimer = new Timer();
            // First sample after 100 ms, then one every 1000 ms; the null check keeps a second
            // bind from starting another timer.
            mPlayerTimer.schedule(new PlayerTimer(this), 100, 1000);
        }

        PlayerClickListenerManager.getInstance().register(simplePlayerClick);
    }

    protected void unBind() {
        muteAudioFocus(false);

        if (mPlayerTimer != null) {
            mPlayerTimer.cancel();
            mPlayerTimer.purge();
            mPlayerTimer = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        PlayerClickListenerManager.getInstance().unRegister(simplePlayerClick);
    }

    void autoPause() {
        // A repeated autoPause is ignored, so the status saved by the first call is not
        // overwritten with the paused state.
        if (isAutoPaused) {
            return;
        }
        isPlayingStatus = isPlaying();
        setPlayWhenReady(false);
        isAutoPaused = true;
    }

    void autoResume() {
        // autoResume without a preceding autoPause does nothing.
        if (!isAutoPaused) {
            return;
        }
        setPlayWhenReady(isPlayingStatus);
        isAutoPaused = false;
    }

    public boolean isPlayingStatus() {
        return isPlayingStatus;
    }

    void resume() {
        isUserPaused = false;
        setPlayWhenReady(true);
    }

    void pause() {
        isUserPaused = true;
        setPlayWhenReady(false);
    }

    public long getDuration() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    public long getCurrentPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getPlayerState() {
        if (mPlayer != null) {
            return mPlayer.getPlaybackState();
        }
        return 1;
    }

    public int getProgress() {
        return progress;
    }

    public int getBufferPercentage() {
        if (mPlayer != null) {
            return mPlayer.getBufferedPercentage();
        }
        return 0;
    }

    final void play() {
        if (mVideoView != null) {
            mVideoView.play();
        }
    }

    /**
     * Toggles on playWhenReady; resuming also clears the auto-pause flag, so a later autoResume
     * does not act on a stale saved state.
     */
    public void playOrPause() {
        if (mPlayer == null) {
            return;
        }
        if (isPlaying()) {
            pause();
            isUserPaused = true;
        } else {
            resume();
            isAutoPaused = false;
            isUserPaused = false;
        }
    }

    /**
     * Converts a percentage to a position: for example, a 200000 ms duration at 25 seeks to 50000
     * ms.
     */
    public void seekTo(int percentage) {
        if (mPlayer != null) {
            long duration = getDuration();
            long currentPosition = duration * percentage / 100;
            mPlayer.seekTo(currentPosition);
        }
    }

    /**
     * The events compare the requested value with the current playWhenReady, so they fire only on
     * a change; audio focus moves even when there is no player.
     */
    final void setPlayWhenReady(boolean playWhenReady) {
        muteAudioFocus(playWhenReady);
        if (playWhenReady) {
            if (!isPlaying()) {
                PlayerListenerManager.getInstance().onResume();
            }
        } else {
            if (isPlaying()) {
                PlayerListenerManager.getInstance().onPause();
            }
        }

        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * Runs on the Timer thread and stores its samples in fields the handler reads. For example,
     * 30000 ms of 120000 ms gives a progress of 25, and a duration of 0 or less leaves the
     * progress at 0.
     */
    void updateFromTimer() {
        synchronized (this) {
            currentPos = getCurrentPosition();
            duration = getDuration();
            bufferPercentage = getBufferPercentage();
            progress = 0;
            if (duration > 0) {
                progress = (int) (currentPos * 100 / duration);
            }
            sendMessage(5);
        }
    }

    /**
     * Removing the pending message first keeps at most one progress message of each kind queued.
     */
    private void sendMessage(int msg) {
        if (mHandler != null) {
            mHandler.removeMessages(msg);
            mHandler.sendEmptyMessage(msg);
        }
    }

    /**
     * true requests audio focus for the music stream and false abandons it; nothing happens
     * without a context or a listener.
     */
    public void muteAudioFocus(boolean mainAudio) {
        Context context = SdkContext.getInstance().getContext();
        if (context == null || onAudioFocusChangeListener == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mainAudio) {
            // 获得音频焦点
            audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            // 释放音频 焦点
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    /**
     * Starts playback, then seeks to 0 percent, the start of the video.
     */
    public void restart() {
        PlayerListenerManager.getInstance().onRestart();
        setPlayWhenReady(true);
        seekTo(0);
    }

    /**
     * Reports playWhenReady, so buffering or ended playback still counts as playing.
     */
    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.getPlayWhenReady();
        }

        return false;
    }

    /**
     * Holds the presenter weakly so the timer does not keep it alive, and cancels itself once the
     * presenter has been collected.
     */
    private static class PlayerTimer extends TimerTask {
        final WeakReference<PlayerVideoViewPresenter> mPgcPlayerWeakReference;

        public PlayerTimer(PlayerVideoViewPresenter game) {
            mPgcPlayerWeakReference = new WeakReference<>(game);
        }

        @Override
        public void run() {
            PlayerVideoViewPresenter game = mPgcPlayerWeakReference.get();
            if (null != game) {
                game.updateFromTimer();
            } else {
                cancel();
            }
        }
    }

    /**
     * Only a permanent focus loss pauses playback, and it pauses the player captured when the
     * listener was built. It bypasses setPlayWhenReady, so focus is not abandoned again and
     * isUserPaused is unchanged.
     */
    private class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        private WeakReference<SimpleExoPlayer> simpleExoPlayerWeakReference;

        public AudioFocusChangeListener(SimpleExoPlayer player) {
            simpleExoPlayerWeakReference = new WeakReference<>(player);
        }

        @Override
        public void onAudioFocusChange(int i) {
            switch (i) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (isPlaying()) {
                        PlayerListenerManager.getInstance().onPause();
                        SimpleExoPlayer player = simpleExoPlayerWeakReference.get();
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Skips reporting while paused or once progress has reached 100.
     */
    private class VideoHandler extends NoLeakHandler<PlayerVideoViewPresenter> {

        public VideoHandler(PlayerVideoViewPresenter presenter) {
            super(presenter);
        }

        @Override
        protected void handleNoLeakMessage(Message msg, PlayerVideoViewPresenter weakRef) {
            super.handleNoLeakMessage(msg, weakRef);
            if (!isPlaying() || progress == 100) {
                return;
            }

            PlayerListenerManager.getInstance()
                    .onProgress(currentPos, duration, progress, bufferPercentage);
        }
    }

    /**
     * A restart click replays from the start, and an error retry goes through the view's play
     * path. A net-tip click acts only for view ids listed in the event map under key 1; with no
     * progress yet it starts through play, otherwise it resumes the existing player.
     */
    SimplePlayerClick simplePlayerClick = new SimplePlayerClick() {
        @Override
        public void onCompleteClick(int viewId) {
            super.onCompleteClick(viewId);
            if (viewId == R.id.player_compete_restart) {
                restart();
            }
        }

        @Override
        public void onErrorClick(int viewId) {
            super.onErrorClick(viewId);
            if (viewId == R.id.player_error_retry) {
                play();
            }
        }

        @Override
        public void onNetTipClick(int viewId) {
            super.onNetTipClick(viewId);
            ArrayList<Integer> ids = SdkContext.getInstance().getEventMap().get(1);
            if (ids == null || ids.isEmpty() || !ids.contains(viewId)) {
                return;
            }

            if (progress <= 0) {
                play();
            } else {
                setPlayWhenReady(true);
            }
        }
    };
}

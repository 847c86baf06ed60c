package com.xiaomi.mirec.videoplayer.core.controller;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.xiaomi.mirec.videoplayer.core.IPlayerControl;
import com.xiaomi.mirec.videoplayer.listener.PlayerListenerManager;
import com.xiaomi.mirec.videoplayer.listener.SimplePlayerListener;
import com.xiaomi.mirec.videoplayer.util.ViewUtils;

/**
 * Drives a controller view from the player: progress (percent) and times, the play / pause icon,
 * seeking from the seek bar, and hiding the controls a while after the last touch (the slim
 * bottom progress bar shows while they are hidden).
 */
public class PlayerControllerPresenter extends SimplePlayerListener {
    private static final long AUTO_HIDE_DELAY = 3000;

    private final PlayerControllerViewBase mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IPlayerControl mPlayer;
    private boolean mTrackingTouch;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControllerView();
        }
    };

    private final SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                mView.updatePlayTime(ViewUtils.formatVideoTimeLength(getDuration() * progress / 100));
            }
            PlayerListenerManager.getInstance().onSeekBarChanged(seekBar, progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mTrackingTouch = true;
            removeRunnable();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mTrackingTouch = false;
            seekTo(seekBar.getProgress());
            postRunnable(AUTO_HIDE_DELAY);
            PlayerListenerManager.getInstance().onStopTrackingTouch(seekBar);
        }
    };

    public PlayerControllerPresenter(PlayerControllerViewBase view) {
        mView = view;
    }

    void setPlayer(IPlayerControl player) {
        mPlayer = player;
    }

    IPlayerControl getPlayer() {
        return mPlayer;
    }

    public SeekBar.OnSeekBarChangeListener getOnSeekBarChangeListener() {
        return mOnSeekBarChangeListener;
    }

    public long getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    public int getCurrentState() {
        return mPlayer == null ? 0 : mPlayer.getPlayerState();
    }

    /**
     * @param percentage 0-100 of the video
     */
    public void seekTo(int percentage) {
        if (mPlayer != null) {
            mPlayer.seekTo(percentage);
        }
    }

    public void setPlayerSilence(boolean silence) {
        if (mPlayer != null) {
            mPlayer.setVideoSilence(silence);
        }
    }

    public void setPlayTime(long position, long duration) {
        mView.setPlayTimeContent(ViewUtils.formatVideoTimeLength(position), ViewUtils.formatVideoTimeLength(duration));
    }

    void playOrPause() {
        if (mPlayer != null) {
            mPlayer.playOrPause();
        }
    }

    /**
     * Hides the controls after the delay, unless they are touched again first.
     */
    public void postRunnable(long delayMillis) {
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, delayMillis);
    }

    public void removeRunnable() {
        mHandler.removeCallbacks(mHideRunnable);
    }

    public void showControllerView() {
        View animationView = mView.getAnimationView();
        if (animationView != null) {
            animationView.setVisibility(View.VISIBLE);
        }
        mView.hideBottomProgressBar();
    }

    void hideControllerView() {
        removeRunnable();
        View animationView = mView.getAnimationView();
        if (animationView != null) {
            animationView.setVisibility(View.GONE);
        }
        mView.showBottomProgressBar();
    }

    /**
     * A tap on the video shows hidden controls (for a while) and hides shown ones.
     */
    void toggleControllerView() {
        View animationView = mView.getAnimationView();
        if (animationView != null && animationView.getVisibility() == View.VISIBLE) {
            hideControllerView();
        } else {
            showControllerView();
            postRunnable(AUTO_HIDE_DELAY);
        }
    }

    @Override
    public void onProgress(long currentPosition, long duration, int bufferedPosition, int bufferedDuration) {
        if (!mTrackingTouch) {
            mView.setSeekBar(bufferedPosition);
            setPlayTime(currentPosition, duration);
        }
        mView.setProgressBarValue(bufferedPosition, bufferedDuration);
    }

    @Override
    public void onPlayerState(boolean isPlaying, int lastState) {
        mView.setPlayImage(isPlaying);
        if (isPlaying) {
            postRunnable(AUTO_HIDE_DELAY);
        } else {
            removeRunnable();
            showControllerView();
        }
    }

    @Override
    public void onComplete() {
        hideControllerView();
        mView.setPlayImage(false);
    }

    void release() {
        removeRunnable();
    }
}

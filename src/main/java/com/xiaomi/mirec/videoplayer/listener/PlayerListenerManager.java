/*
 * Singleton hub that takes player events through its PlayerListener methods and relays each one to
 * every registered listener, in registration order. Registration adds to a copy-on-write list, so
 * a listener may unregister itself from inside a callback while the broadcast carries on over the
 * snapshot it started with. Unregistering is the only path that delivers onRemove, and then only
 * to the listener being removed. Progress values are clamped to zero or more before relay; every
 * other argument passes through unchanged.
 */
package com.xiaomi.mirec.videoplayer.listener;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放器监听的消息统一处理页面
 */
public class PlayerListenerManager implements PlayerListener {

    private static final String TAG = "PlayerListenerManager";

    private static final PlayerListenerManager INSTANCE = new PlayerListenerManager();
    /**
     * Duplicates are kept, so a listener added twice receives each event twice.
     */
    private CopyOnWriteArrayList<PlayerListener> mPlayerListeners = new CopyOnWriteArrayList<>();


    public static PlayerListenerManager getInstance() {
        return INSTANCE;
    }

    private PlayerListenerManager() {


    }

    /**
     * A null listener is skipped, keeping null out of every dispatch loop.
     */
    public void register(PlayerListener listener) {
        if (listener != null) {
            mPlayerListeners.add(listener);
        }
    }

    /**
     * A listener that was never registered gets no onRemove call; a registered one is told through
     * onRemove while it is still in the list, and then its first occurrence is removed.
     */
    public void unRegister(PlayerListener listener) {
        if (mPlayerListeners.contains(listener)) {
            listener.onRemove();
            mPlayerListeners.remove(listener);
        }
    }

    @Override
    public void onStart() {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onStart();
        }
    }

    @Override
    public void onResume() {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onResume();
        }
    }

    @Override
    public void onPause() {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onPause();
        }
    }

    @Override
    public void onError() {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onError();
        }
    }

    @Override
    public void onBuffering() {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onBuffering();
        }
    }

    @Override
    public void onComplete() {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onComplete();
        }
    }

    @Override
    public void onProgress(long currentPosition, long duration, int bufferedPosition, int bufferedDuration) {
        for (PlayerListener listener : mPlayerListeners) {
            // Negative inputs become 0 before relay; for example currentPosition -1 and duration
            // 60000 reach listeners as 0 and 60000.
            listener.onProgress(Math.max(0, currentPosition), Math.max(0, duration),
                    Math.max(0, bufferedPosition), Math.max(0, bufferedDuration));
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onVideoSizeChanged(width, height, unAppliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onFirstLoading(String coverUrl, Bitmap bitmap) {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onFirstLoading(coverUrl, bitmap);
        }
    }

    @Override
    public void onPlayerState(boolean isPlaying, int lastState) {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onPlayerState(isPlaying, lastState);
        }
    }

    @Override
    public void onMobileNet() {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onMobileNet();
        }
    }

    @Override
    public void onSeekBarChanged(SeekBar seekBar, int progress, boolean fromUser) {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onSeekBarChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * Does not broadcast: removal is signalled only to the single listener passed to unRegister.
     */
    @Override
    public void onRemove() {
    }

    @Override
    public void onCoverViewVisibilityChanged(boolean isVisibility) {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onCoverViewVisibilityChanged(isVisibility);
        }
    }

    @Override
    public void onRestart() {
        for (PlayerListener listener : mPlayerListeners) {
            listener.onRestart();
        }
    }
}

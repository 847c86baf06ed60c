/*
 * Player-state callbacks delivered to clients: lifecycle events such as start, pause, error,
 * buffering and completion, progress and video-size updates, the first-loading cover, seek-bar
 * changes, and notice that a mobile network is in use.
 */
package com.xiaomi.mirec.videoplayer.listener;

import android.graphics.Bitmap;
import android.widget.SeekBar;

/**
 * 该接口用于通知客户端播放器的状态
 */
public interface PlayerListener {

    void onStart();

    void onResume();

    void onPause();

    void onError();

    void onBuffering();

    void onComplete();

    void onProgress(long currentPosition, long duration, int bufferedPosition, int bufferedDuration);

    void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio);

    void onFirstLoading(String coverUrl, Bitmap bitmap);

    void onPlayerState(boolean isPlaying, int lastState);

    void onMobileNet();

    void onSeekBarChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStopTrackingTouch(SeekBar seekBar);

    /**
     * Sent by PlayerListenerManager to a listener as it is being unregistered.
     */
    void onRemove();

    void onCoverViewVisibilityChanged(boolean isVisibility);

    void onRestart();
}

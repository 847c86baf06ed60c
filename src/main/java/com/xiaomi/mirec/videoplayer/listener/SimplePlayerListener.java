/*
 * Implements every player callback as an empty method, letting a subclass, such as the anonymous
 * listener in PlayerStatusController, override only the events it needs. Calling super from an
 * override adds nothing, because each method here does nothing.
 */
package com.xiaomi.mirec.videoplayer.listener;

import android.graphics.Bitmap;
import android.widget.SeekBar;

/**
 * 实现播放期间接口类的简单封装
 *
 */
public class SimplePlayerListener implements PlayerListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onProgress(long currentPosition, long duration, int bufferedPosition, int bufferedDuration) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onFirstLoading(String coverUrl, Bitmap bitmap) {

    }

    @Override
    public void onPlayerState(boolean isPlaying, int lastState) {

    }

    @Override
    public void onMobileNet() {

    }

    @Override
    public void onSeekBarChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Left empty, so a subclass that must release something on unregistration has to override
     * this; PlayerListenerManager calls it just before removal.
     */
    @Override
    public void onRemove() {

    }

    @Override
    public void onCoverViewVisibilityChanged(boolean isVisibility) {

    }

    @Override
    public void onRestart() {

    }
}

/*
 * Turns ExoPlayer's event callbacks into the listener callbacks held on an ExoMediaPlayer, reading
 * and writing that player's fields directly. Ready, ended, error and loading events reach its
 * prepared, completion, error and loading listeners. The remaining events are only logged or
 * ignored. Each listener is checked for null first, so the player may leave any of them unset.
 */
package com.mi.live.engine.exoplayer;

import com.base.log.MyLog;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

class PlayerEventListener implements ExoPlayer.EventListener {

    final ExoMediaPlayer player;

    PlayerEventListener(ExoMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        MyLog.infoWithTag(player.TAG, "onPlayerStateChanged" + " playWhenReady=" +playWhenReady + " playbackState=" + playbackState);
        // The first ready state after a prepare is reported as prepared; the ended state as
        // completion; buffering just gets logged.
        switch (playbackState) {
            case ExoPlayer.STATE_READY:
                // preparePending decides whether READY counts as prepared. Clearing it before the
                // callback means a later return to READY, such as after buffering, calls no
                // listener.
                if (player.preparePending) {
                    player.preparePending = false;
                    if (player.preparedListener != null) {
                        player.preparedListener.onPrepared(player);
                    }
                }
                break;
            case ExoPlayer.STATE_ENDED:
                if (player.completionListener != null) {
                    player.completionListener.onCompletion(player);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        MyLog.infoWithTag(player.TAG, "onPlaybackParametersChanged" + " playbackParameters=" +playbackParameters);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        MyLog.infoWithTag(player.TAG, "onTracksChanged"  + " trackGroups=" +trackGroups + " trackSelections=" + trackSelections);
    }

    /**
     * The error is always logged in full, whether or not an error listener is set.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        MyLog.warnWithTag(player.TAG, "onPlayerError");
        MyLog.debugWithThrowable(player.TAG,error);
        if (player.errorListener != null) {
            // Only the error type and renderer index reach the listener, so the exception itself
            // is seen only in the log.
            player.errorListener.onError(player,error.type,error.rendererIndex);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        MyLog.infoWithTag(player.TAG, "onLoadingChanged" + " isLoading=" + isLoading);
        // Loading changes are forwarded every time, with no filtering of repeated values.
        if (player.loadingListener != null) {
            player.loadingListener.onLoadingChanged(isLoading);
        }
    }

    /**
     * Position discontinuities and timeline changes are accepted but ignored.
     */
    @Override
    public void onPositionDiscontinuity() {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }
}

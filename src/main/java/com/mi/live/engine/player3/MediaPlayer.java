/*
 * Contract a player exposes: position and duration queries, plus the callback interfaces that
 * BasePlayer stores and fires. The error and info callbacks return a boolean, which BasePlayer's
 * notifyError and notifyInfo hand back to their caller. PlaybackMarker declares no methods.
 */
package com.mi.live.engine.player3;

public interface MediaPlayer {

    int getCurrentPosition();

    int getDuration();

    interface PreparedListener {
        void onPrepared(MediaPlayer player);
    }

    interface PlaybackMarker {

    }

    interface CompletionListener {
        void onCompletion(MediaPlayer player);
    }

    interface FlagListener {
        void onFlagChanged(boolean accept);
    }

    interface SeekCompleteListener {
        void onSeekComplete(MediaPlayer player);
    }

    interface VideoSizeListener {
        void onVideoSizeChanged(MediaPlayer player, int width, int height, int sarNum, int sarDen);
    }

    interface ErrorListener {
        boolean onError(MediaPlayer player, int what, int extra);
    }

    interface InfoListener {
        boolean onInfo(MediaPlayer player, int what, int extra);
    }
}

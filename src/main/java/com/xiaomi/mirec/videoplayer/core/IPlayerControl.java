/*
 * Playback control contract covering play, pause and resume, seeking, position, duration and
 * buffer queries, video size and URL, muting, restarting and moving to the next item.
 */
package com.xiaomi.mirec.videoplayer.core;

/**
 * 播放控制接口
 *
 */

public interface IPlayerControl {
    void play();

    void onPause();

    void onResume();

    void playOrPause();

    int getPlayerState();

    void seekTo(int position);

    long getCurrentPosition();

    long getDuration();

    int getBufferPercentage();

    boolean isPlaying();

    int getVideoHeight();

    int getVideoWidth();

    String getVideoUrl();

    void setVideoSilence(boolean silence);

    void restart();

    void playNext();

}

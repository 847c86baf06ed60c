/*
 * Lifecycle and playback contract for holders that host a video player.
 */
package com.xiaomi.channel.mitalkchannel.holder;

public interface IVideoHolder {
    void play();
    void pause();
    void onResume();
    void onPause();
    void destroy();
    boolean isPlaying();
    int getVisibleVideoPercent();
}

/*
 * Common control interface implemented by GalileoPlayer, which forwards to the vendor
 * XiaomiPlayer, and by MediaPlayerWrapper, which drives the platform MediaPlayer, so callers can
 * drive either engine through one type. Listener setters take VideoPlayer callback types, and
 * release2 is the teardown call. An implementation may leave some calls empty or return 0.
 */
package com.mi.live.engine.player2;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.mi.live.engine.media.player.VideoPlayer;
import com.xiaomi.player.Player;

import java.util.List;

public interface PlayerControl {
    void setPlaybackRate(float playbackRate);

    void setVolume(float leftVol, float rightVol);

    void setBufferingMode(int mode);

    void setLayout(int width, int height);

    /**
     * Position in milliseconds; MediaPlayerWrapper narrows it to int.
     */
    void seekTo(long msec);

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder sh);

    void setOnCompletionListener(VideoPlayer.OnCompletionListener listener);

    void setOnErrorListener(VideoPlayer.OnErrorListener listener);

    void setOnInfoListener(VideoPlayer.OnInfoListener listener);

    void setOnPreparedListener(VideoPlayer.OnPreparedListener listener);

    void setOnSeekCompleteListener(VideoPlayer.OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(VideoPlayer.OnVideoSizeChangedListener listener);

    void setSurfaceGravity(Player.SurfaceGravity layout, int width, int height);

    void setNetworkStats(String ip, long tts, long bytes);

    /**
     * Declared to throw IOException, yet MediaPlayerWrapper queues the load on an executor and
     * logs I/O failures there instead of throwing.
     */
    void setDataSource(String path, String referer) throws java.io.IOException;

    void setOption(String name, boolean value);

    /**
     * Player configuration text (ChannelConfig.PLAYER_CONFIG); empty keeps the player's defaults.
     */
    void setConfig(String config);

    /**
     * ipList is the primary address list; GalileoPlayer takes the backup list to be localIpList
     * minus ipList.
     */
    void setIpList(List<String> ipList, List<String> localIpList);

    void setScreenOnWhilePlaying(boolean screenOn);

    void flush();

    void prepareAsyncFlagged(boolean screenOn);

    void setCacheSize(long cacheSize);

    int getVideoWidth();

    int getVideoHeight();

    void start();

    void reset();

    void pause();

    long getDuration();

    void stop();

    /**
     * Final teardown; GalileoPlayer completes part of it asynchronously on its executor.
     */
    void release2();

    String getDataSource();

    long getCurrentPosition();

    long getBufferedPosition();

    long getPlaybackPosition();

    long getBufferedDuration();
}

/*
 * Implements VideoPlayer and PlayerControl over the platform MediaPlayer. Each listener setter
 * wraps the VideoPlayer listener in an adapter that reports this wrapper as the source.
 * Data-source, prepare and scaling-mode calls are queued as tasks on GalileoPlayer's single-thread
 * executor, so they run in submission order off the caller's thread; all other calls go straight
 * to the MediaPlayer. Several PlayerControl calls are empty here, and getDataSource,
 * getBufferedPosition and getBufferedDuration return null or 0.
 */
package com.mi.live.engine.player2;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.mi.live.engine.media.player.VideoPlayer;
import com.xiaomi.player.Player;

import java.util.List;

public class MediaPlayerWrapper implements VideoPlayer, PlayerControl {

    public static final String TAG = "a";
    /**
     * When set, the constructor adopts this player and clears the field, so any given instance
     * goes to at most one wrapper.
     */
    static MediaPlayer pendingPlayer;

    /**
     * Written by SetDataSourceTask with the absolute file path or the http(s) URL.
     */
    String dataSourcePath;
    MediaPlayer player;

    public MediaPlayerWrapper() {
        if (pendingPlayer != null) {
            player = pendingPlayer;
            pendingPlayer = null;
        } else {
            player = new MediaPlayer();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // Each call builds a new adapter that replaces the previous one on the MediaPlayer. A null
        // listener installs an adapter that ignores the event.
        player.setOnPreparedListener(new PreparedListener(this, listener));
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        player.setOnCompletionListener(new CompletionListener(this, listener));
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(new SeekCompleteListener(this, listener));
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(new VideoSizeListener(this, listener));
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        player.setOnErrorListener(new ErrorListener(this, listener));
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        player.setOnInfoListener(new InfoListener(this, listener));
    }

    @Override
    public void setDataSource(String path, String referer) {
        // The referer is dropped and only the path reaches the task. That task also prepares and
        // starts file and http(s) sources, so playback can begin without a prepareAsync call.
        GalileoPlayer.executor.submit(new SetDataSourceTask(this, path));
    }

    public void prepareAsync() {
        GalileoPlayer.executor.submit(new PrepareAsyncTask(this));
    }

    @Override
    public void setScreenOnWhilePlaying(boolean on) {
        player.setScreenOnWhilePlaying(on);
    }

    @Override
    public void prepareAsyncFlagged(boolean flag) {
        // The flag is ignored. The call queues PrepareAsyncTask behind any pending data-source
        // task.
        prepareAsync();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void seekTo(long position) {
        // The long position is narrowed to int for MediaPlayer.seekTo, so values above
        // Integer.MAX_VALUE wrap around.
        player.seekTo((int) position);
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void release2() {
        // Releases synchronously on the caller's thread, unlike GalileoPlayer, which hands the
        // rest of its cleanup to the executor.
        player.release();
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void setOption(String name, boolean value) {}

    // The system MediaPlayer takes no configuration text.
    @Override
    public void setConfig(String config) {}

    @Override
    public String getDataSource() {
        return null;
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public long getPlaybackPosition() {
        // For the platform player this returns the same value as getCurrentPosition.
        return player.getCurrentPosition();
    }

    @Override
    public void setPlaybackRate(float rate) {}

    @Override
    public long getBufferedDuration() {
        return 0;
    }

    @Override
    public void flush() {}

    @Override
    public void setNetworkStats(String s, long time, long bytes) {}

    @Override
    public void setCacheSize(long cacheSize) {}

    @Override
    public void setSurfaceGravity(Player.SurfaceGravity gravity, int width, int height) {
        // Width and height are ignored. Only the gravity picks the scaling mode, which is applied
        // later on the executor.
        GalileoPlayer.executor.submit(new ScalingModeTask(this, gravity));
    }

    @Override
    public void setBufferingMode(int mode) {}

    @Override
    public void setIpList(List<String> ipList, List<String> localIpList) {}

    @Override
    public void setLayout(int width, int height) {}
}

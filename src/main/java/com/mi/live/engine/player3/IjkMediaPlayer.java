package com.mi.live.engine.player3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.xiaomi.player.Player;

/**
 * Video player over the vendor player. Its events reach the listeners on the main thread; while
 * the state is locked, starting and resuming do not mark the player active.
 */
public class IjkMediaPlayer extends BasePlayer {
    /** Posted (sticky) when the first video frame is drawn. */
    public static class RenderingStartEvent {
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    volatile boolean stateLocked;
    int videoWidth;
    int videoHeight;

    private final Player mPlayer;

    public IjkMediaPlayer(Context context) {
        mPlayer = new Player(context, new PlayerEventHandler(this));
    }

    public void setStateLocked(boolean locked) {
        stateLocked = locked;
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void start(String url) {
        mPlayer.start(url);
    }

    public void pause() {
        mPlayer.pause();
    }

    public void resume() {
        mPlayer.resume();
    }

    public void seekTo(long positionMs) {
        mPlayer.seekTo(positionMs);
    }

    public void stop() {
        mPlayer.stop();
    }

    public void release() {
        reset();
        mPlayer.release();
        handler.removeCallbacksAndMessages(null);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getCurrentPosition() {
        return (int) mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return (int) mPlayer.getDuration();
    }
}

package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer r2.4's SimpleExoPlayer. It decodes and plays nothing, but goes through the
 * states its callers wait for, on the thread that made it: prepare() moves from idle to buffering
 * and then to ready; once ready with a video surface set, the first frame counts as rendered.
 * The media never ends by itself; the duration is unknown and the position is where the last seek
 * put it. stop() returns to idle; release() drops every listener.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /** Video events. */
    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private VideoListener videoListener;
    private MetadataRenderer.Output metadataOutput;
    private Surface surface;
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean firstFrameRendered;
    private long positionMs;
    private float volume = 1f;
    private boolean released;

    protected SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new Handler(looper);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
        maybeRenderFirstFrame();
    }

    public void clearVideoListener(VideoListener listener) {
        if (videoListener == listener) {
            videoListener = null;
        }
    }

    public void setMetadataOutput(MetadataRenderer.Output output) {
        metadataOutput = output;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (surface == null) {
            firstFrameRendered = false;
        }
        maybeRenderFirstFrame();
    }

    public void clearVideoTextureView(TextureView textureView) {
        surface = null;
        firstFrameRendered = false;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void prepare(MediaSource source) {
        if (released) {
            return;
        }
        mediaSource = source;
        positionMs = 0;
        firstFrameRendered = false;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && mediaSource != null && playbackState == STATE_BUFFERING) {
                    setState(STATE_READY);
                    maybeRenderFirstFrame();
                }
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity();
        }
    }

    @Override
    public void stop() {
        mediaSource = null;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        released = true;
        mediaSource = null;
        playbackState = STATE_IDLE;
        listeners.clear();
        videoListener = null;
        metadataOutput = null;
        surface = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyState();
        }
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    private void maybeRenderFirstFrame() {
        if (!firstFrameRendered && surface != null && playbackState == STATE_READY && videoListener != null) {
            firstFrameRendered = true;
            videoListener.onRenderedFirstFrame();
        }
    }
}

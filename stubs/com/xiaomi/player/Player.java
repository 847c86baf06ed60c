// Stand-in for the vendor's native video player (not available here). It plays through the
// platform MediaPlayer and reports to the PlayerCallback the way the vendor player does.
package com.xiaomi.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.xiaomi.player.callback.PlayerCallback;
import com.xiaomi.player.datastruct.VideoSize;
import com.xiaomi.player.enums.AVErrorState;

import java.io.IOException;

public class Player {

    /**
     * Stops the native mp4 compression of sourcePath; this stand-in never compresses (see
     * com.mi.live.video.VideoCompressor), so there is nothing to stop and 0 is returned.
     */
    public static int cancelCompressingMP4File(String sourcePath) {
        return 0;
    }
    public enum SurfaceGravity {
        SurfaceGravityResizeAspect, SurfaceGravityResizeAspectFit, SurfaceGravityResizeAspectFill
    }

    private final Context mContext;
    private final PlayerCallback mCallback;
    private final MediaPlayer mPlayer = new MediaPlayer();
    private boolean mPrepared;
    private boolean mPaused;

    public Player(Context context, PlayerCallback callback) {
        mContext = context;
        mCallback = callback;
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            mp.start();
            mCallback.onPlayerStarted();
            mCallback.onStartPlaying();
        });
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                mCallback.onVideoRenderingStart();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mCallback.onStartBuffering();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mCallback.onStartPlaying();
            }
            return true;
        });
        mPlayer.setOnVideoSizeChangedListener((mp, width, height) ->
                mCallback.onVideoSizeChanged(new VideoSize(width, height)));
        mPlayer.setOnSeekCompleteListener(mp -> mCallback.onSeekCompleted());
        mPlayer.setOnCompletionListener(mp -> mCallback.onStreamEOF());
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            mCallback.onOpenStreamFailed(AVErrorState.AVErrorStreamNotFound);
            return true;
        });
    }

    /** Opens the stream and starts playing once it is ready. */
    public void start(String url) {
        try {
            mPlayer.reset();
            mPrepared = false;
            mPlayer.setDataSource(mContext, Uri.parse(url));
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            mCallback.onOpenStreamFailed(AVErrorState.AVErrorStreamNotFound);
        }
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void pause() {
        if (mPrepared && !mPaused) {
            mPlayer.pause();
            mPaused = true;
            mCallback.onPlayerPaused();
        }
    }

    public void resume() {
        if (mPrepared && mPaused) {
            mPlayer.start();
            mPaused = false;
            mCallback.onPlayerResumed();
        }
    }

    public void seekTo(long positionMs) {
        if (mPrepared) {
            mPlayer.seekTo((int) positionMs);
        }
    }

    public void stop() {
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
            mCallback.onPlayerStoped();
        }
    }

    public void release() {
        mPrepared = false;
        mPlayer.release();
    }

    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }
}

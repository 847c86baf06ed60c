package com.xiaomi.channel.micommunity.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.evteria.live.video.widget.VideoPlayerCallBack;
import com.evteria.live.video.widget.VideoPlayerPresenter;
import com.mi.live.engine.player2.MediaPlayerWrapper;
import com.xiaomi.player.Player;

import java.util.List;

/**
 * The player behind an AdaptiveVideoView: opens a video on the view's texture, keeps the play
 * state (MediaController's states), and in loop mode starts over at the end.
 */
public class VideoController extends MediaController implements VideoPlayerPresenter {
    private boolean mLoop;
    private String mPath;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private long mResumePosition;
    private String mHeaders;
    private int mPlayMode;

    /**
     * @param width  the video's width, 0 while unknown
     * @param height the video's height, 0 while unknown
     * @param isHardwareDecode not used by the platform player
     */
    public VideoController(int width, int height, boolean isHardwareDecode) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void setView(AdaptiveVideoView view) {
        mVideoView = view;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    @Override
    public void setVideoPlayerCallBack(VideoPlayerCallBack callBack) {
        mPlayerCallBack = callBack;
    }

    /**
     * Opens the video; it plays once prepared when start is called.
     *
     * @param headers sent with the request for the video (its referer)
     */
    @Override
    public void setVideoPath(String pathOrUrl, String headers) {
        mPath = pathOrUrl;
        mHeaders = headers;
        openVideo();
        if (mVideoView != null) {
            mVideoView.onSetVideoURICompleted();
        }
    }

    private void openVideo() {
        if (mPath == null) {
            return;
        }
        release();
        MediaPlayerWrapper player = new MediaPlayerWrapper();
        player.setOnPreparedListener(mPreparedListener);
        player.setOnCompletionListener(mCompletionListener);
        player.setOnErrorListener(mErrorListener);
        player.setOnInfoListener(mInfoListener);
        player.setOnSeekCompleteListener(mSeekCompleteListener);
        player.setOnVideoSizeChangedListener(mSizeChangedListener);
        player.setScreenOnWhilePlaying(true);
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
        mPlayer = player;
        try {
            player.setDataSource(mPath, mHeaders);
            player.prepareAsyncFlagged(true);
            mCurrentState = STATE_PREPARING;
        } catch (RuntimeException e) {
            mCurrentState = STATE_ERROR;
            mErrorListener.onError(player, 1, 0);
        }
    }

    @Override
    public void onVideoPrepared() {
        if (mResumePosition > 0 && mPlayer != null) {
            mPlayer.seekTo(mResumePosition);
            mResumePosition = 0;
        }
    }

    @Override
    public void onComplete() {
        if (mLoop && mPlayer != null) {
            mPlayer.seekTo(0);
            start();
        }
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {
        Surface oldSurface = mSurface;
        mSurfaceTexture = surfaceTexture;
        mSurface = new Surface(surfaceTexture);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
        if (oldSurface != null) {
            oldSurface.release();
        }
    }

    public void onSurfaceTextureChanged(SurfaceTexture surfaceTexture) {
        if (surfaceTexture != mSurfaceTexture) {
            onSurfaceTextureAvailable(surfaceTexture);
        }
    }

    public void onSurfaceDestroyed() {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mSurfaceTexture = null;
    }

    /**
     * Fits the video into the view's shown size.
     */
    public void setGravity(int width, int height) {
        if (mPlayer != null) {
            mPlayer.setSurfaceGravity(Player.SurfaceGravity.SurfaceGravityResizeAspectFit, width, height);
        }
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mCurrentState == STATE_PLAYING) {
            mPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mCurrentState == STATE_PLAYING;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? mPlayer.getDuration() : 0;
    }

    @Override
    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            mPlayer.seekTo(msec);
        }
    }

    /**
     * Goes to the position once the video can play there: now when it is ready, else once it is
     * prepared.
     */
    @Override
    public void resumeTo(long msec) {
        if (isInPlaybackState() && mCurrentState != STATE_PREPARING) {
            mPlayer.seekTo(msec);
        } else {
            mResumePosition = msec;
        }
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release2();
            mPlayer = null;
        }
        mCurrentState = STATE_IDLE;
    }

    @Override
    public void destroy() {
        release();
        mPlayerCallBack = null;
        mVideoView = null;
    }

    /**
     * The platform player has one mode, buffer and source; these settings of other players are
     * kept or ignored.
     */
    @Override
    public void setMode(int mode) {
    }

    @Override
    public void setIsWatch(boolean isWatch) {
    }

    @Override
    public void enableReconnect(boolean reconnect) {
    }

    @Override
    public void setBufferTimeMax(int speed) {
    }

    @Override
    public void setIpList(List<String> ipListHttp, List<String> ipListLocal) {
    }

    @Override
    public void setBufferSize(int bufferSize) {
    }

    @Override
    public void setPlayMode(int playMode) {
        mPlayMode = playMode;
    }

    @Override
    public int getPlayMode() {
        return mPlayMode;
    }

    /**
     * Back to the start: the video is stopped and has to be opened again.
     */
    @Override
    public void reset() {
        if (mPlayer != null) {
            mPlayer.reset();
        }
        mCurrentState = STATE_IDLE;
    }

    @Override
    public void destroyAndClearResource() {
        destroy();
        mPath = null;
        mHeaders = null;
    }

    @Override
    public long getCurrentCachePosition() {
        return isInPlaybackState() ? mPlayer.getBufferedPosition() : 0;
    }

    @Override
    public long getResumePosition() {
        return mResumePosition;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    @Override
    public boolean isPreparing() {
        return mCurrentState == STATE_PREPARING;
    }

    @Override
    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    @Override
    public void setVolume(float left, float right) {
        if (mPlayer != null) {
            mPlayer.setVolume(left, right);
        }
    }
}

/*
 * Hosts an ExoPlayer video inside a FrameLayout and renders it through a TextureView, whose
 * surface lifetime drives playback. initViewData records the URL and saved position, then adopts a
 * player passed in the PlayParam or creates one. When the surface becomes available, playVideo
 * attaches the surface, prepares the media source once and seeks to the saved position. Pause,
 * seek and progress queries are forwarded to a PlayerVideoViewPresenter that holds the same player
 * reference, so each player change here is followed by a setPlayer call. takePlayer hands the live
 * player to another view; surface destruction and destroy detach the listeners and release the
 * player.
 */
package com.xiaomi.mirec.videoplayer.core.videoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.xiaomi.mirec.videoplayer.PlayerAspectRatioFrameLayout;
import com.xiaomi.mirec.videoplayer.R;
import com.xiaomi.mirec.videoplayer.base.SdkContext;
import com.xiaomi.mirec.videoplayer.core.CustomTextureView;
import com.xiaomi.mirec.videoplayer.core.IPlayerControl;
import com.xiaomi.mirec.videoplayer.core.MediaSourceFactory;
import com.xiaomi.mirec.videoplayer.core.PlayParam;
import com.xiaomi.mirec.videoplayer.listener.PlayerListenerManager;
import com.xiaomi.mirec.videoplayer.listener.TouchListenerManager;
import com.xiaomi.mirec.videoplayer.util.PlayerViewUtil;

public class PlayerVideoView extends FrameLayout implements IPlayerControl {

    private String TAG = PlayerVideoView.class.getSimpleName();

    CustomTextureView mTextureView = null;
    Surface mSurface;
    private String mUrl;
    PlayerAspectRatioFrameLayout mRoot;
    /**
     * Built with this view as its target; its bind call in initView starts the progress timer
     * before any player exists, and its getters return defaults while it has no player.
     */
    PlayerVideoViewPresenter mVideoViewPresenter = new PlayerVideoViewPresenter(this);
    SimpleExoPlayer mPlayer;
    /**
     * Set to true when a player is adopted, a surface appears or the view is destroyed; it is
     * cleared by the next ready state, so onStart fires at most once per cycle, and only if play()
     * set mIsFirstPlay.
     */
    public boolean mFirstPrepare = false;
    /**
     * Whether the current player has already been given a media source; playVideo prepares only
     * when this is false, and errors, surface loss and destroy reset it so the next playVideo
     * prepares from the URL again.
     */
    boolean mHasPrepared = false;
    /**
     * Set when an external player is adopted, so that playVideo replays that player's current
     * playback state through onStateChanged; states the player reached before eventListener was
     * added were never delivered to this view.
     */
    boolean mPlayerNeedUpdate = false;
    /**
     * Position in milliseconds restored by seekToLastPosition; it comes from the PlayParam, or
     * from the presenter when the player fails or is released.
     */
    long mLastPosition;
    /**
     * When true, takePlayer releases the failed player instead of handing it over.
     */
    boolean mPlayerError = false;
    private boolean mIsFirstPlay = false;
    /** 播放器实际状态*/
    boolean mShoudPlay = false;
    private boolean mSilence = false;

    public PlayerVideoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        // Inflates with attachToRoot set to true, so the layout's views become children of this
        // view and the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.player_video_view, this, true);
        mTextureView = (CustomTextureView) findViewById(R.id.player_video_surface_view);
        // Registered here so that playback starts from onSurfaceTextureAvailable whenever a
        // surface is created.
        mTextureView.setSurfaceTextureListener(textureListener);
        mRoot = (PlayerAspectRatioFrameLayout) findViewById(R.id.player_video_view_root);
        mRoot.setResizeMode(0);
        mVideoViewPresenter.bind();
    }

    public void initViewData(PlayParam playParam) {
        mUrl = playParam.getVideoUrl();
        mLastPosition = playParam.getSavePosition();

        // An empty URL reports an error and returns before any player is adopted or created.
        if(TextUtils.isEmpty(mUrl)) {
            PlayerListenerManager.getInstance().onError();
            return;
        }

        // Adopting first matters: when the PlayParam carries a player, mPlayer is already set and
        // initializePlayer does nothing; otherwise a new player is built.
        attachPlayer(playParam);
        initializePlayer();
    }

    private void initializePlayer() {
        if (mPlayer == null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            mPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
            mPlayer.addListener(eventListener);
            mPlayer.setVideoListener(videoListener);
            // Applies any silence requested before the player existed.
            mPlayer.setVolume(mSilence ? 0.0f : 1.0f);
            mVideoViewPresenter.setPlayer(mPlayer);
        }
    }

    /**
     * 播放器设置是否静音&关闭声音
     */
    @Override
    public void setVideoSilence(boolean isSilence) {
        mSilence = isSilence;
        if(mPlayer != null) {
            mPlayer.setVolume(mSilence ? 0.0f : 1.0f);
        }
    }

    private void attachPlayer(PlayParam playParam) {
        // A PlayParam without a player leaves every field except mUrl and mLastPosition untouched.
        SimpleExoPlayer player = (SimpleExoPlayer) playParam.takePlayer();
        if(player == null) {
            return;
        }

        // 清理老播放器内容
        if (mPlayer != null && mPlayer != player) {
            // The old player's listeners are removed so its callbacks no longer reach this view
            // once the new player takes over.
            mPlayer.clearVideoListener(videoListener);
            mPlayer.removeListener(eventListener);
            mPlayer.clearVideoTextureView(mTextureView);
            // Released without saving its play state, so mLastPosition and mShoudPlay keep the
            // values set for the new PlayParam.
            releasePlayer();
        }

        // 重新判断播放器内容
        mPlayer = player;
        mPlayerNeedUpdate = true;
        mPlayerError = false;
        // Taken from the PlayParam so that playVideo does not prepare a player that already loaded
        // its source.
        mHasPrepared = playParam.hasPrepared();
        // Lets the adopted player's next ready state report onStart.
        mFirstPrepare = true;

        mPlayer.addListener(eventListener);
        mPlayer.setVideoListener(videoListener);
        mVideoViewPresenter.setPlayer(mPlayer);
    }

    /**
     * Detaches the current player and hands it over in a new PlayParam.
     * Returns null when there is no player or the player has failed.
     */
    public PlayParam takePlayer(PlayParam desParam) {
        // With no player there is nothing to hand over.
        if (mPlayer == null) {
            return null;
        }

        // The presenter is cleared first, so its queries return defaults while the player has no
        // owner.
        mVideoViewPresenter.setPlayer(null);
        mPlayer.clearVideoListener(videoListener);
        mPlayer.removeListener(eventListener);
        mPlayer.clearVideoTextureView(mTextureView);
        // The player is handed over paused; the receiving view decides when playback resumes.
        mPlayer.setPlayWhenReady(false);

        PlayParam playParam;
        if (!mPlayerError) {
            // The new PlayParam takes its metadata and saved position from desParam; only the
            // player and its prepared flag come from this view.
            playParam = new PlayParam.Builder(desParam.getVideoUrl())
                    .docId(desParam.getDocId())
                    .coverUrl(desParam.getCoverUrl())
                    .lastprogress(desParam.getSavePosition())
                    .coverBitmap(desParam.getCoverBitmap())
                    .name(desParam.getTitle())
                    .player(mPlayer)
                    .hasPrepared(mHasPrepared)
                    .builder();
        } else {
            // A failed player is released instead of handed over, so the receiver builds a fresh
            // one from the URL.
            mPlayer.release();
            playParam = null;
        }

        // This view keeps no reference afterwards; a later playVideo creates a new player.
        mPlayer = null;
        return playParam;
    }

    TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Runs playVideo even when play() was never called, but playWhenReady follows
            // mShoudPlay, so the video may be prepared while paused.
            mFirstPrepare = true;
            setKeepScreenOn(true);
            mSurface = new Surface(surface);
            playVideo();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            try {
                setKeepScreenOn(false);
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                if(mPlayer != null) {
                    // Cleared so that the next surface prepares the source from the URL again.
                    mHasPrepared = false;
                    mPlayer.clearVideoListener(videoListener);
                    mPlayer.removeListener(eventListener);
                    mPlayer.clearVideoTextureView(mTextureView);
                    // tryReleasePlayer saves the play intent and position first, so the next
                    // surface resumes from that point.
                    tryReleasePlayer();
                    mPlayerNeedUpdate = false;
                    mPlayerError = false;
                }
            } catch (Throwable ex) {
                // ignore it
            }
            // Returning true lets the TextureView release the SurfaceTexture, which no longer has
            // a Surface wrapping it.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch is forwarded to the touch manager and consumed here.
        TouchListenerManager.getInstance().dispatchTouchEvent(motionEvent);
        return true;
    }

    @Override
    public String getVideoUrl() {
        return mUrl;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    /**
     * With no presenter it reports 1, the value onStateChanged treats as idle.
     */
    @Override
    public int getPlayerState() {
        if (mVideoViewPresenter != null) {
            return mVideoViewPresenter.getPlayerState();
        }
        return 1;
    }

    @Override
    public void restart() {
        if (mVideoViewPresenter != null) {
            mVideoViewPresenter.restart();
        }
    }

    /**
     * Marks a user-requested start; without a surface only the texture view is made visible, and
     * playback then starts from the surface listener once a surface exists.
     */
    @Override
    public void play() {
        mIsFirstPlay = true;
        mShoudPlay = true;
        if (mSurface != null) {
            playVideo();
        } else {
            PlayerViewUtil.setViewVisibility(mTextureView, true);
        }
    }

    /**
     * Needs a non-empty URL and, to render, a surface; it creates a player if the last one was
     * released or handed away.
     */
    final void playVideo() {
        if(TextUtils.isEmpty(mUrl)) {
            PlayerListenerManager.getInstance().onError();
            return;
        }

        if(mPlayer == null) {
            initializePlayer();
        }

        // Cleared before the retry, so a later takePlayer hands this player over instead of
        // releasing it.
        mPlayerError = false;
        mPlayer.setVideoSurface(mSurface);
        mPlayer.setPlayWhenReady(mShoudPlay);

        if(mVideoViewPresenter != null) {
            // Requests audio focus when playback should run and abandons it otherwise.
            mVideoViewPresenter.muteAudioFocus(mShoudPlay);
        }
        // The flag is set before prepare, so each player is prepared at most once until an error
        // or release resets the flag.
        if (!mHasPrepared) {
            MediaSource mediaSource = MediaSourceFactory.create(mUrl);
            mHasPrepared = true;
            mPlayer.prepare(mediaSource);
        }
        if (mPlayerNeedUpdate) {
            mPlayerNeedUpdate = false;
            onStateChanged(true, mPlayer.getPlaybackState());
        }
        // A saved position of 0 or less leaves playback at the start.
        seekToLastPosition();
    }

    @Override
    public void playNext() {

    }

    @Override
    public void onPause() {
        if (mVideoViewPresenter != null) {
            mVideoViewPresenter.autoPause();
        }
    }

    @Override
    public void onResume() {
        if (mVideoViewPresenter != null) {
            mVideoViewPresenter.autoResume();
        }
    }

    /**
     * The value goes to the presenter, which reads it as a percentage of the duration.
     */
    @Override
    public void seekTo(int msec) {
        if (mVideoViewPresenter != null) {
            mVideoViewPresenter.seekTo(msec);
        }
    }

    @Override
    public long getDuration() {
        if (mVideoViewPresenter != null) {
            return mVideoViewPresenter.getDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mVideoViewPresenter != null) {
            return mVideoViewPresenter.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        if (mVideoViewPresenter != null) {
            return mVideoViewPresenter.getBufferPercentage();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mVideoViewPresenter != null) {
            return mVideoViewPresenter.isPlaying();
        }
        return false;
    }

    @Override
    public void playOrPause() {
        if (mVideoViewPresenter != null) {
            mVideoViewPresenter.playOrPause();
        }
    }

    /**
     * Does nothing while mTextureView is null.
     */
    public void tempDetachWindow() {
        if(mTextureView instanceof CustomTextureView) {
            mTextureView.tempDetachWindow();
        }
    }


    /**
     * Sizes the root frame to the video's display aspect ratio: for example, 1920x1080 with a
     * pixel ratio of 1.0 gives 1.78, and a height of 0 falls back to 1.0 to avoid dividing by
     * zero.
     */
    SimpleExoPlayer.VideoListener videoListener = new SimpleExoPlayer.VideoListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (mRoot != null) {
                float ratio;
                if (height == 0) {
                    ratio = 1.0f;
                } else {
                    ratio = (width * pixelWidthHeightRatio) / height;
                }
                mRoot.setAspectRatio(ratio);
            }
        }

        @Override
        public void onRenderedFirstFrame() {

        }
    };

    private int mLastState = -1;
    ExoPlayer.EventListener eventListener = new ExoPlayer.EventListener() {

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            onStateChanged(playWhenReady, playbackState);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Marks the player unprepared and failed, and saves the play intent and position from
            // the presenter, so a retry through play() prepares again and resumes where playback
            // stopped.
            PlayerListenerManager.getInstance().onError();
            mHasPrepared = false;
            mPlayerError = true;
            if(mVideoViewPresenter != null) {
                mShoudPlay = mVideoViewPresenter.isPlayingStatus();
                mLastPosition = mVideoViewPresenter.getCurrentPosition();
            }
        }

        @Override
        public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {

        }

        @Override
        public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onPositionDiscontinuity() {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {

        }
    };

    /**
     * Maps ExoPlayer's playback states 1 to 4 (idle, buffering, ready, ended) to listener events.
     * Ended first reports a final progress of duration over duration at 100, then completion.
     * Ready reports onStart only on the first ready state after an attach or a surface, and only
     * after play(). Each state is also forwarded through onPlayerState.
     */
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        String msgString = "playWhenReady=" + playWhenReady + ", playbackState= ";
        switch (playbackState) {
            case 2:
                msgString += "buffering";
                PlayerListenerManager.getInstance().onBuffering();
                break;
            case 4:
                msgString += "ended";
                PlayerListenerManager.getInstance().onProgress(getDuration(), getDuration(), 100, getBufferPercentage());
                PlayerListenerManager.getInstance().onComplete();
                break;
            case 1:
                msgString += "idle";
                break;
            case 3:
                msgString += "ready";
                if(mFirstPrepare) {
                    mFirstPrepare = false;
                    if (mIsFirstPlay) {
                        PlayerListenerManager.getInstance().onStart();
                        mIsFirstPlay = false;
                    }
                }
                break;
            default:
                msgString += "unknown";
                break;
        }

        PlayerListenerManager.getInstance().onPlayerState(playWhenReady, playbackState);
    }

    private void seekToLastPosition() {
        if (mLastPosition > 0 && mPlayer != null) {
            mPlayer.seekTo(mLastPosition);
        }
    }

    /**
     * Unbinding stops the presenter's timer, pending messages, click handler and audio focus. The
     * player is released after its state is saved, and any Throwable is swallowed so teardown
     * never throws.
     */
    public void destroy() {
        try {
            if(mVideoViewPresenter != null) {
                mVideoViewPresenter.unBind();
            }
            if (mPlayer != null) {
                mPlayer.clearVideoListener(videoListener);
                mPlayer.removeListener(eventListener);
                mPlayer.clearVideoTextureView(mTextureView);
                mHasPrepared = false;
                tryReleasePlayer();
                mPlayerNeedUpdate = false;
                mPlayerError = false;
            }
        } catch (Throwable ex) {
            // ignore it
        } finally {
            // Reset whatever happens, so the next play cycle reports onStart again.
            mFirstPrepare = true;
            mIsFirstPlay = true;
        }
    }

    /**
     * 释放播放器
     */
    final void tryReleasePlayer() {
        // The presenter's play status and position are read before the release, while the player
        // is still live.
        if (mPlayer == null) {
            return;
        }

        if (mVideoViewPresenter != null) {
            mShoudPlay = mVideoViewPresenter.isPlayingStatus();
            mLastPosition = mVideoViewPresenter.getCurrentPosition();
        }

        releasePlayer();
    }

    /**
     * Releases the current player, which must not be null, without saving its play state.
     */
    private void releasePlayer() {
        // With lazy release the player is paused and passed to SdkContext instead of being
        // released at once.
        if (SdkContext.getInstance().isLazyRelease()) {
            mPlayer.setPlayWhenReady(false);
            SdkContext.getInstance().addReleasedPlayer(mPlayer);
        } else {
            mPlayer.release();
        }

        // Nulled so that the next playVideo or initializePlayer builds a new player.
        mPlayer = null;
    }
}

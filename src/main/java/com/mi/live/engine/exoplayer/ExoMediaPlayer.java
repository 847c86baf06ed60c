package com.mi.live.engine.exoplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.mi.live.engine.media.player.VideoPlayer;
import com.mi.live.engine.player2.PlayerControl;
import com.xiaomi.player.Player;

import java.util.List;

/**
 * Plays a video (a file, an HTTP stream through a disk cache, or HLS) with ExoPlayer, behind the
 * same PlayerControl the other players offer.
 */
public class ExoMediaPlayer implements PlayerControl, VideoPlayer {
    private static final long CACHE_SIZE = 100 * 1024 * 1024;
    private static final long CACHE_FRAGMENT_SIZE = 5 * 1024 * 1024;

    /** Tells when the player starts or stops loading from the network. */
    public interface LoadingListener {
        void onLoadingChanged(boolean isLoading);
    }

    final String TAG = "ExoMediaPlayer@" + hashCode();

    VideoPlayer.OnPreparedListener preparedListener;
    VideoPlayer.OnCompletionListener completionListener;
    VideoPlayer.OnErrorListener errorListener;
    VideoPlayer.OnVideoSizeChangedListener videoSizeListener;
    VideoPlayer.OnSeekCompleteListener seekCompleteListener;
    VideoPlayer.OnInfoListener infoListener;
    LoadingListener loadingListener;
    int videoWidth;
    int videoHeight;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SimpleExoPlayer mPlayer;
    private String mDataSource;
    private float mVolume = 1.0f;
    /** Set by prepare until the player first becomes ready, which is reported once as prepared. */
    boolean preparePending;

    public ExoMediaPlayer() {
        createPlayer();
    }

    private void createPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        mPlayer = ExoPlayerFactory.newSimpleInstance(GlobalData.app(),
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter)));
        mPlayer.addListener(new PlayerEventListener(this));
        mPlayer.setVideoListener(new VideoSizeListener(this));
        mPlayer.setMetadataOutput(new MetadataListener(this));
        mPlayer.setVolume(mVolume);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    private MediaSource buildMediaSource(String path) {
        Uri uri = Uri.parse(path);
        CacheDataSourceFactory dataSourceFactory = new CacheDataSourceFactory(GlobalData.app(), CACHE_SIZE,
                CACHE_FRAGMENT_SIZE);
        if (Util.inferContentType(uri) == C.TYPE_HLS) {
            return new HlsMediaSource(uri, new DefaultHlsDataSourceFactory(dataSourceFactory), 3, mHandler, null);
        }
        return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(), mHandler,
                new LoadErrorListener());
    }

    @Override
    public void setDataSource(String path, String referer) {
        mDataSource = path;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsyncFlagged(boolean screenOn) {
        if (mDataSource == null) {
            MyLog.warnWithTag(TAG, "prepareAsync without data source");
            return;
        }
        if (mPlayer == null) {
            createPlayer();
        }
        // Like the other players behind PlayerControl, a prepared source starts playing by itself
        // (the presenter counts prepared as playing); pause() stops it.
        preparePending = true;
        mPlayer.setPlayWhenReady(true);
        mPlayer.prepare(buildMediaSource(mDataSource));
    }

    @Override
    public void start() {
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public void reset() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        mDataSource = null;
        videoWidth = 0;
        videoHeight = 0;
    }

    @Override
    public void release2() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void seekTo(long msec) {
        if (mPlayer != null) {
            mPlayer.seekTo(msec);
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(this);
            }
        }
    }

    @Override
    public long getDuration() {
        return mPlayer == null ? 0 : Math.max(0, mPlayer.getDuration());
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public long getPlaybackPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return getDuration() * (mPlayer == null ? 0 : mPlayer.getBufferedPercentage()) / 100;
    }

    @Override
    public long getBufferedDuration() {
        return Math.max(0, getBufferedPosition() - getCurrentPosition());
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setVolume(float leftVol, float rightVol) {
        mVolume = Math.max(leftVol, rightVol);
        if (mPlayer != null) {
            mPlayer.setVolume(mVolume);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setVideoSurface(surface);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        setSurface(sh == null ? null : sh.getSurface());
    }

    @Override
    public void setOnPreparedListener(VideoPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(VideoPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(VideoPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(VideoPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(VideoPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(VideoPlayer.OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    /** ExoPlayer draws the frame to fit the surface; the gravity is left to the view. */
    @Override
    public void setSurfaceGravity(Player.SurfaceGravity layout, int width, int height) {
    }

    @Override
    public void setPlaybackRate(float playbackRate) {
    }

    @Override
    public void setBufferingMode(int mode) {
    }

    @Override
    public void setLayout(int width, int height) {
    }

    @Override
    public void setNetworkStats(String ip, long tts, long bytes) {
    }

    @Override
    public void setOption(String name, boolean value) {
    }

    // ExoPlayer is set up in code and takes no configuration text.
    @Override
    public void setConfig(String config) {
    }

    @Override
    public void setIpList(List<String> ipList, List<String> localIpList) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void flush() {
    }

    @Override
    public void setCacheSize(long cacheSize) {
    }
}

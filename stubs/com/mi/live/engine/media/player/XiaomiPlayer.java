// Stand-in for the vendor's native video player. It plays through the platform MediaPlayer and
// reports to the VideoPlayer listeners; the vendor-only tuning (cache size, options, server IP
// lists, working mode) is kept but has no effect.
package com.mi.live.engine.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.xiaomi.player.Player;
import com.xiaomi.player.enums.PlayerWorkingMode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class XiaomiPlayer implements VideoPlayer {
    /** Posted (sticky) when a player has been prepared. */
    public static class PrepareEvent {
    }

    private final Context mContext;
    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Map<String, Boolean> mOptions = new HashMap<>();
    private String mDataSource;
    private Player.SurfaceGravity mGravity;
    private long mCacheSize;
    private String[] mIpList;
    private String[] mBackupIpList;

    public XiaomiPlayer(Context context, String secret, PlayerWorkingMode workingMode, long sessionId) {
        mContext = context;
    }

    public void setSurfaceGravity(Player.SurfaceGravity gravity, int width, int height) {
        mGravity = gravity;
        mPlayer.setVideoScalingMode(gravity == Player.SurfaceGravity.SurfaceGravityResizeAspectFill
                ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
    }

    public void setPlaybackRate(float rate) {
    }

    public void setCacheSize(long size) {
        mCacheSize = size;
    }

    public void setOption(String name, boolean value) {
        mOptions.put(name, value);
    }

    public void setIpList(String[] ipList, String[] backupIpList) {
        mIpList = ipList;
        mBackupIpList = backupIpList;
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(XiaomiPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(XiaomiPlayer.this);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(XiaomiPlayer.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(XiaomiPlayer.this, width, height, 1, 1);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(XiaomiPlayer.this, what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(XiaomiPlayer.this, what, extra);
            }
        });
    }

    public void setDataSource(String path, String referer) {
        mDataSource = path;
        try {
            Map<String, String> headers = new HashMap<>();
            if (referer != null) {
                headers.put("Referer", referer);
            }
            mPlayer.setDataSource(mContext, Uri.parse(path), headers);
        } catch (IOException | RuntimeException e) {
            mDataSource = null;
        }
    }

    public String getDataSource() {
        return mDataSource;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void prepareAsyncFlagged(boolean screenOn) {
        if (mDataSource == null) {
            return;
        }
        try {
            mPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            // prepared already
        }
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public void seekTo(long position) {
        mPlayer.seekTo((int) position);
    }

    public void start() {
        if (mDataSource != null) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mDataSource != null) {
            mPlayer.pause();
        }
    }

    public void stop() {
        if (mDataSource != null) {
            mPlayer.stop();
        }
    }

    public void reset() {
        mDataSource = null;
        mPlayer.reset();
    }

    public void release() {
        mDataSource = null;
        mPlayer.release();
    }

    public long getDuration() {
        return mDataSource == null ? 0 : mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mDataSource == null ? 0 : mPlayer.getCurrentPosition();
    }

    public long getPlaybackPosition() {
        return getCurrentPosition();
    }

    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    public void setVolume(float volume) {
        mPlayer.setVolume(volume, volume);
    }

    public void setAdaptiveSampleRate(boolean adaptive) {
    }

    public void setInteractiveMode(boolean interactive) {
    }

    public void setNetworkStats(String selectorName, long sentPackets, long receivedPackets) {
    }

    /** Ends the streaming session; the platform player has none, so it is released. */
    public void releaseSession() {
        release();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }
}

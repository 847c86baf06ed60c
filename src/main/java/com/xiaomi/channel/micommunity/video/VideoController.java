package com.xiaomi.channel.micommunity.video;

import android.graphics.SurfaceTexture;
import android.os.Message;

import com.evteria.live.video.widget.VideoPlayerCallBack;
import com.evteria.live.video.widget.VideoPlayerPresenter2;
import com.xiaomi.player.Player;

/**
 * The player behind an AdaptiveVideoView: plays on the view's texture, tells the view when a
 * video is set and when its size is known, and in loop mode starts over at the end.
 */
public class VideoController extends VideoPlayerPresenter2 {
    private AdaptiveVideoView mView;
    private boolean mLoop;
    private VideoPlayerCallBack mCallBack;

    public VideoController(int width, int height, boolean isHardwareDecode) {
        super(width, height, isHardwareDecode);
        super.setVideoPlayerCallBack(new VideoPlayerCallBack() {
            @Override
            public void requestOrientation(int orientation) {
                if (mCallBack != null) {
                    mCallBack.requestOrientation(orientation);
                }
            }

            @Override
            public void onLoad() {
                if (mCallBack != null) {
                    mCallBack.onLoad();
                }
            }

            @Override
            public void onPrepared() {
                if (mView != null) {
                    mView.onVideoPrepared(getVideoWidth(), getVideoHeight());
                }
                if (mCallBack != null) {
                    mCallBack.onPrepared();
                }
            }

            @Override
            public void onInfo(Message msg) {
                if (mCallBack != null) {
                    mCallBack.onInfo(msg);
                }
            }

            @Override
            public void onCompletion() {
                if (mLoop) {
                    seekTo(0);
                    start();
                }
                if (mCallBack != null) {
                    mCallBack.onCompletion();
                }
            }

            @Override
            public void onError(int what) {
                if (mCallBack != null) {
                    mCallBack.onError(what);
                }
            }

            @Override
            public void onSeekComplete() {
                if (mCallBack != null) {
                    mCallBack.onSeekComplete();
                }
            }

            @Override
            public void onReleased() {
                if (mCallBack != null) {
                    mCallBack.onReleased();
                }
            }
        });
    }

    public void setView(AdaptiveVideoView view) {
        mView = view;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    @Override
    public void setVideoPlayerCallBack(VideoPlayerCallBack callback) {
        mCallBack = callback;
    }

    /**
     * @param maxRetry how many times the connection may retry; 0 turns reconnecting off
     */
    public void setVideoPath(String pathOrUrl, int maxRetry) {
        enableReconnect(maxRetry > 0);
        setVideoPath(pathOrUrl, (String) null);
        if (mView != null) {
            mView.onSetVideoURICompleted();
        }
    }

    public void onSurfaceTextureChanged(SurfaceTexture surfaceTexture) {
        setSurfaceTexture(surfaceTexture);
    }

    /**
     * Fits the video into the view's shown size.
     */
    public void setGravity(int width, int height) {
        setSurfaceGravity(Player.SurfaceGravity.SurfaceGravityResizeAspectFit, width, height);
    }
}

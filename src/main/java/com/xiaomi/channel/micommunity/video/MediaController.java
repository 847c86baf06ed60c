/*
 * Tracks a player's state and turns its listener callbacks into state changes, a cached video size
 * and notifications. Each listener updates mCurrentState or the video size, then forwards the
 * event to the optional VideoPlayerCallBack. The prepare listener also passes the size to the
 * attached IAdaptiveVideoView. onVideoPrepared and onComplete are empty hooks for subclasses, and
 * this class assigns neither mPlayer nor mVideoView itself.
 */
package com.xiaomi.channel.micommunity.video;

import android.os.Message;

import com.base.log.MyLog;
import com.mi.live.engine.media.player.IVideoPlayer;
import com.mi.live.engine.player2.PlayerControl;
import com.evteria.live.video.widget.VideoPlayerCallBack;
import com.xiaomi.channel.micommunity.IAdaptiveVideoView;

/**
 * Controls a video player and tracks its state
 */
public class MediaController {
    /**
     * Read here only by isInPlaybackState.
     */
    protected PlayerControl mPlayer = null;

    protected int mVideoWidth = 0;
    protected int mVideoHeight = 0;
    /**
     * Optional; every listener checks it for null before forwarding.
     */
    protected VideoPlayerCallBack mPlayerCallBack;

    String TAG = "MediaController";

    /* list of state */
    protected static final int STATE_ERROR = -1;
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    protected static final int STATE_PAUSED = 4;
    protected static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * Starts idle. The listeners here move it only to completed, error, prepared or playing;
     * paused and preparing are never set in this class.
     */
    protected int mCurrentState = STATE_IDLE;

    protected IAdaptiveVideoView mVideoView;

    public MediaController() {
    }

    public void onVideoPrepared() {
    }

    public void onComplete() {

    }

    /**
     * Runs the prepare hook without a player event; the size, callback and view are left
     * untouched.
     */
    public void setOnPrepared() {
        onVideoPrepared();
    }

    protected IVideoPlayer.OnPreparedListener mPreparedListener = new IVideoPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IVideoPlayer player) {
            // A prepare that arrives while paused is dropped entirely: no size is recorded, no
            // hook or callback runs, and the view is not told.
            if (mCurrentState == STATE_PAUSED) {
                return;
            }

            mVideoWidth = player.getVideoWidth();
            mVideoHeight = player.getVideoHeight();

            // The hook runs first, then the callback, then the view, and the view gets the size
            // already stored in the fields above.
            MediaController.this.onVideoPrepared();
            if (mPlayerCallBack != null) {
                mPlayerCallBack.onPrepared();
            }

            if (mVideoView != null) {
                mVideoView.onVideoPrepared(mVideoWidth, mVideoHeight);
            }
        }
    };

    protected IVideoPlayer.OnCompletionListener mCompletionListener =
            new IVideoPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IVideoPlayer mp) {
                    MyLog.warnWithTag(TAG, "onCompletion");
                    mCurrentState = STATE_PLAYBACK_COMPLETED;

                    if (mPlayerCallBack != null) {
                        mPlayerCallBack.onCompletion();
                    }

                    MediaController.this.onComplete();
                }
            };

    protected IVideoPlayer.OnErrorListener mErrorListener =
            new IVideoPlayer.OnErrorListener() {
                @Override
                public boolean onError(IVideoPlayer mp, int framework_err, int impl_err) {

                    MyLog.errorWithTag(TAG, "framework_err = " + framework_err + " , impl_err = " + impl_err);

                    mCurrentState = STATE_ERROR;

                    // For this code the state still becomes error, but the callback is skipped and
                    // false goes back to the player.
                    if (framework_err == -1040) {
                        return false;
                    }

                    if (mPlayerCallBack != null) {
                        mPlayerCallBack.onError(framework_err);
                    }
                    return true;
                }
            };
    protected final IVideoPlayer.OnInfoListener mInfoListener =
            new IVideoPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IVideoPlayer mp, int what, int extra) {
                    // The log names 50001 a reload, and the state is reset to prepared. Every info
                    // code, this one included, is still forwarded to the callback.
                    if (what == 50001) {
                        MyLog.warnWithTag(TAG, "MEDIA_INFO_RELOADED");
                        mCurrentState = STATE_PREPARED;
                    }
                    if (mPlayerCallBack != null) {
                        // Only what is copied into the pooled Message; extra is dropped.
                        Message msg = Message.obtain();
                        msg.what = what;
                        mPlayerCallBack.onInfo(msg);
                    }
                    return true;
                }
            };
    protected final IVideoPlayer.OnSeekCompleteListener mSeekCompleteListener =
            new IVideoPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IVideoPlayer mp) {
                    // A finished seek sets the state to playing, unless playback was
                    // paused before the seek.
                    if (mCurrentState != STATE_PAUSED) {
                        mCurrentState = STATE_PLAYING;
                    }
                    if (mPlayerCallBack != null) {
                        mPlayerCallBack.onSeekComplete();
                    }
                }
            };

    protected IVideoPlayer.OnVideoSizeChangedListener mSizeChangedListener =
            new IVideoPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IVideoPlayer mp, int width, int height, int sar_num, int sar_den) {
                    MyLog.warnWithTag(TAG,
                            String.format(
                                    "videoSize : ( %d , %d ) , onVideoSizeChanged: ( %d x %d ) , sarNum / sarDen ( %d / %d ) , player size: ( %d x %d )",
                                    mVideoWidth, mVideoHeight, width, height, sar_num, sar_den, mp.getVideoWidth(), mp.getVideoHeight()));

                    // Only the cached size changes; the view learns a size only at prepare.
                    mVideoWidth = width;
                    mVideoHeight = height;
                }
            };


    // @return whether the player exists and is neither idle nor in error.

    protected boolean isInPlaybackState() {
        // Preparing, prepared, playing, paused and completed all count as playback states.
        return (mPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE);
    }
}

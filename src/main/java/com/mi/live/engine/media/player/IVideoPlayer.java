package com.mi.live.engine.media.player;

/**
 * 视频播放器：宽高与事件回调
 */
public interface IVideoPlayer {
    int getVideoWidth();

    int getVideoHeight();

    interface OnPreparedListener {
        void onPrepared(IVideoPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IVideoPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IVideoPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IVideoPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IVideoPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IVideoPlayer mp, int what, int extra);
    }
}

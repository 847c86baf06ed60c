package com.evteria.live.video.widget;

import java.util.List;

/**
 * 视频播放的控制：数据源、播放状态、进度与音量
 */
public interface VideoPlayerPresenter {
    void setMode(int mode);

    void setIsWatch(boolean isWatch);

    void enableReconnect(boolean reconnect);

    void setBufferTimeMax(int speed);

    void setPlayMode(int playMode);

    int getPlayMode();

    void setVideoPath(String videoUrl, String headers);

    void setVideoPlayerCallBack(VideoPlayerCallBack callback);

    void resumeTo(long msec);

    void setIpList(List<String> ipListHttp, List<String> ipListLocal);

    void start();

    void reset();

    void pause();

    void release();

    void destroy();

    void destroyAndClearResource();

    long getDuration();

    long getCurrentPosition();

    long getCurrentCachePosition();

    long getResumePosition();

    void seekTo(long msec);

    boolean isPlaying();

    boolean isPaused();

    boolean isPreparing();

    void setVolume(float left, float right);

    void setBufferSize(int bufferSize);

    boolean isIdle();
}

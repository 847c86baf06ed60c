package com.evteria.live.video.widget;

import android.os.Message;

/**
 * 播放器事件回调
 */
public interface VideoPlayerCallBack {
    void requestOrientation(int orientation);

    void onLoad();

    void onPrepared();

    void onInfo(Message msg);

    void onCompletion();

    void onError(int what);

    void onSeekComplete();

    void onReleased();
}

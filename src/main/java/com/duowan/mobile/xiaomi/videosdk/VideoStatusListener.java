package com.duowan.mobile.xiaomi.videosdk;

/** Receives status codes of the video engine (camera opened, failed …). */
public interface VideoStatusListener {
    void onVideoStatus(int status);
}

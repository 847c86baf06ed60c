package com.duowan.mobile.xiaomi.media;

/** Receives the status of the media connection. */
public interface MediaStatusListener {
    void onMediaStatus(int status);
}

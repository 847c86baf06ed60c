package com.duowan.mobile.xiaomi.media;

/** Told when the media service is bound and the media API can be used. */
public interface YYMediaAPIListener {
    void onServiceBound();
}

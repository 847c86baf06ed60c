package com.duowan.mobile.xiaomi.videosdk;

/** Told when the video service is bound (true) or could not be. */
public interface ServiceBoundListener {
    void onServiceBound(boolean bound);
}

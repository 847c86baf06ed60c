package com.duowan.mobile.xiaomi.media;

/** Told when the recording device fails. */
public interface RecordDeviceListener {
    void onError();
}

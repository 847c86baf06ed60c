package com.duowan.mobile.xiaomi.media;

/** Receives recorded audio from the recorder. */
public interface RecordCallback {
    void onRecordData(byte[] pcmData, boolean silence);

    void onRecordError();

    /** Clears what was gathered for the packet being built, before the callback is (re)attached. */
    void reset();
}

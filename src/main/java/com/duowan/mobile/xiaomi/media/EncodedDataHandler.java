package com.duowan.mobile.xiaomi.media;

/** Receives one encoded voice frame. */
public interface EncodedDataHandler {
    void onData(byte[] data, int offset, int len, int type, int seq, boolean reset);
}

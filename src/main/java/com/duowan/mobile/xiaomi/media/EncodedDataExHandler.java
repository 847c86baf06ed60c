package com.duowan.mobile.xiaomi.media;

/** Receives one encoded voice frame made of two parts (split voice). */
public interface EncodedDataExHandler {
    void onDataEx(byte[] data, int offset, byte[] data2, int offset2, int type, int seq, int fnum, boolean reset);
}

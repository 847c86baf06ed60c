package com.duowan.mobile.codec;

import java.nio.ByteBuffer;

/** A video decoder: decoded frames go to the callback. */
public interface Decoder {
    void decode(int encoderType, int appType, ByteBuffer buf, int size, int seq, int pourpose, boolean isPic);

    void close();

    void setCallback(DecodeCallback callback);
}

package com.duowan.mobile.codec;

import java.nio.ByteBuffer;

/** Receives decoded frames (YUV 4:2:0). */
public interface DecodeCallback {
    void onFrameDecoded(ByteBuffer frame, int width, int height);
}

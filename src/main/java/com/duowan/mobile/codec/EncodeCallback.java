package com.duowan.mobile.codec;

import java.nio.ByteBuffer;

/** Receives encoded video frames. */
public interface EncodeCallback {
    void onVideoEncodeCallBack(boolean isKeyFrame, ByteBuffer outBuf, int outBufSize, int width, int height, int ts);
}

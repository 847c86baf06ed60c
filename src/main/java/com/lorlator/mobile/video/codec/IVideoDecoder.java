/*
 * Decoder contract: compressed frames go in through decodeFrame, the registered callback receives
 * the decoded width and height, and close ends decoding.
 */
package com.lorlator.mobile.video.codec;

import java.nio.ByteBuffer;

public interface IVideoDecoder {
    interface IOnVideoDecodeCallBack {
        void onVideoDecodeCallBack(int width, int height);
    }

    void addDecodeCallback(IOnVideoDecodeCallBack call_back);
    void decodeFrame(int type, int seq, ByteBuffer buffer, int offset, int size, int third, boolean discardable);
    void close();
}

/*
 * Encoder contract: open sets the size, frame rate, code rate, GOP size and QP bounds, and encode
 * takes raw pixel frames with a timestamp. Encoded output goes to the registered callback with an
 * I-frame flag, its byte range and the frame size. A separate listener is told of encode size
 * changes. The remaining methods adjust or query rate control, keyframes, sizes and byte-array
 * buffers.
 */
package com.lorlator.mobile.video.codec;

import java.nio.ByteBuffer;

public interface IVideoEncoder {
    interface IOnVideoEncodeCallBack {
        void onVideoEncodeCallBack(boolean is_i_frame, ByteBuffer buffer, int offset, int size, int width, int height);
    }

    interface IOnVideoEncodeChangeListener {
        void onEncodeSizeChange(int width, int height);
    }

    void reset();
    void open(int width, int height, int framerate, int codecrate, int gop_size, int min_qp, int max_qp);
    void close();
    boolean encode(byte[] pixels, int time_stamp);
    void notifySendDone();
    void addEncodeCallback(IOnVideoEncodeCallBack call_back);
    void addEncodeChangeListener(IOnVideoEncodeChangeListener listener);
    void forceSendIFrame(boolean len);
    void setRcControlMethod(int method);
	void resetparams(int nBitrate, int level, int gop, boolean drop, int minqp);
    int getFrameRate();
    int getCodeRate();
    int getIFrameIVal();
    void resetEncodeSize(int encode_width, int encode_height, int screen_width, int screen_height);
    long getVideoEncodeBytes();
    byte[] getEncoderBuffer();
    void recyleEncoderBuffer(byte[] buffer);
}

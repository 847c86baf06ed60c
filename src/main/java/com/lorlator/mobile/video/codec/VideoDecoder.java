/*
 * Wraps a native H264 or VP8 decoder opened in the constructor by type. Each decodeFrame call
 * takes an output buffer from the shared RawVideoMemory pool and has native code decode into it.
 * On success the buffer is handed on for display, an optional quality tester sees it first, and
 * the callback may receive the decoded size. On failure the buffer goes back to the decoding pool
 * and the error code is logged. close releases the native decoder.
 */
package com.lorlator.mobile.video.codec;

import java.nio.ByteBuffer;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.videosdk.RawVideoMemory;

public class VideoDecoder implements IVideoDecoder {
    public static final int             FrameType_I      = 0;
    public static final int             FrameType_P      = 1;
    public static final int             FrameType_B      = 2;

    public static final int             DECODE_ERR_UNKNOWN        = -1;
    public static final int             DECODE_ERR_TYPE           = -2;
    public static final int             DECODE_ERR_NOCODEC_X264   = -3;
    public static final int             DECODE_ERR_NOCODEC_VP8    = -4;
    public static final int             DECODE_ERR_DECODEX264     = -5;
    public static final int             DECODE_ERR_DECODEVP8      = -6;
    public static final int             DECODE_ERR_BUF            = -7;

    private final static String         TAG = "yy-videodecoder";
    /**
     * Byte size requested from the pool for each decode and the bound the decoded YUV size is
     * checked against; a 640x480 frame needs 460800 bytes, which fits.
     */
    public static final int             DecoderBufSize   = 461824;
    public static final int             DecoderType_H264   = 0;
    public static final int             DecoderType_VP8    = 1;
    public static final int             DecoderType_H264HW    = 2;
    private int                         nativePointer    = 0;
    /**
     * Read after each successful decode for the size check and the callback; both start at -1.
     */
    private int						    decodedWidth = -1;
    private int                         decodedHeight = -1;
    IOnVideoDecodeCallBack mIOnVideoDecodeCallBack = null;  //解码后回调
    
    /********************Constructor****************************************/
    public VideoDecoder(IOnVideoDecodeCallBack callBack , int type) {
        mIOnVideoDecodeCallBack = callBack ;
        // A failed open is only logged, so the object is still built and later decodes report
        // native error codes instead.
        if (!openDecoder(type)) {
            Logger.e(TAG , "openDecoder fail ===> encoderType: " + type);
        }
    }
    /********************public methods****************************************/
    
    @Override
    public void addDecodeCallback(IOnVideoDecodeCallBack callBack) {
        this.mIOnVideoDecodeCallBack = callBack ;
    }
    
    @Override
    public void close() {
        closeDecoder();
    }

    @Override
    public void decodeFrame(int timestamp, int frameSeq, ByteBuffer src, int srcLen, int frameType,  int unpackDiff, boolean isSignalCallback) {
        // The pool buffer must go back through exactly one path: putBufferForDisplaying on success
        // or putBufferForDecoding on failure.
        ByteBuffer bufForDisplayingObj = RawVideoMemory.inst().getBufferForDecoding(DecoderBufSize);

        // Native code writes the picture into the pool buffer; a positive result means success,
        // while 0 or a DECODE_ERR_* value means failure.
        int ret = decodeFrame(timestamp, src, srcLen, frameType, bufForDisplayingObj);
        if (ret > 0) { // decoded successfully!
            Logger.v(TAG , "decodeFrame suc ===> ret: " + ret);
            
            // YUV 4:2:0 size is width*height*3/2, so 640x480 gives 460800 (within 461824) while
            // 720x480 gives 518400, which exceeds it and is logged.
            int size = decodedWidth*decodedHeight*3/2;
            if (size > DecoderBufSize) {// 如果size大于分配的缓冲，就会出错
                Logger.e(TAG, "decodedWidth=" + decodedWidth + ", decodedHeight=" + decodedHeight);
            }
            
            // The optional tester reads the buffer before ownership passes to the display side.
            if (Env.VIDEO_QUALITY_TESTER != null) {
                Env.VIDEO_QUALITY_TESTER.onRecvFrame(bufForDisplayingObj, timestamp, frameSeq);
            }
            RawVideoMemory.inst().putBufferForDisplaying(bufForDisplayingObj);
            
            // Only the dimensions reach the callback, and only when the caller asked for a signal
            // on this frame.
            if ( mIOnVideoDecodeCallBack != null && isSignalCallback) {
                Logger.v(TAG , "decodeFrame suc ===> size: " + size);
                mIOnVideoDecodeCallBack.onVideoDecodeCallBack(decodedWidth, decodedHeight);
            }
        } else {
            RawVideoMemory.inst().putBufferForDecoding(bufForDisplayingObj);
            printErrInfo(ret);
        }
    }
    
    /********************private methods****************************************/
    private void printErrInfo(int code){
        // Maps each DECODE_ERR_* code to its own message, treats 0 as empty output, and logs any
        // other value with a generic message.
        if (code == DECODE_ERR_UNKNOWN) {
            Logger.e(TAG , "decodeFrame fail ===> reason: unknown but in native");
        } else if (code == DECODE_ERR_TYPE) {
            Logger.e(TAG , "decodeFrame fail ===> reason: decode type error");
        } else if (code == DECODE_ERR_NOCODEC_X264) {
            Logger.e(TAG , "decodeFrame fail ===> reason: has not set x264 codec ,maybe not rec i frame");
        } else if (code == DECODE_ERR_NOCODEC_VP8) {
            Logger.e(TAG , "decodeFrame fail ===> reason: has not set vp8 codec ,maybe not rec i frame");
        } else if (code == DECODE_ERR_DECODEX264) {
            Logger.e(TAG , "decodeFrame fail ===> reason: decode in x264 error");
        } else if (code == DECODE_ERR_DECODEVP8) {
            Logger.e(TAG , "decodeFrame fail ===> reason: decode in vp8 error");
        } else if (code == DECODE_ERR_BUF) {
            Logger.e(TAG , "decodeFrame fail ===> reason: decode buf is too big");
        } else if (code == 0) {
            Logger.e(TAG , "decodeFrame fail ===> reason: size is 0");
        } else {
            Logger.e(TAG , "decodeFrame fail ===> reason: sorry unknow err type");
        }
    }
    
    /********************native methods****************************************/
    /**
     * use H264 or VP8 to decode a frame data
     * @param src
     *             the data to decode,all data is encoded
     * @param srcLen
     *             length of the data to be decoded
     * @param decodedType
     *             the type of the frame
     * @param dst
     *             use to get the decoded data
     * @return
     *        > 0: decode success
     *        0 or DECODE_ERR_*: decode failed
     */
    private native int decodeFrame(int frameIndex,ByteBuffer src, int srcLen, int decodedType, ByteBuffer dst);
    
    /**
     * 关闭解码器
     */
    private native boolean closeDecoder();
    
    /**
     * 开启本地解码器
     * @param codecType
     *                解码器类型
     * @return
     */
    private native boolean openDecoder(int codecType);
}

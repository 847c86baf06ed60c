/*
 * Decodes compressed video frames in native code into one reusable direct output buffer and hands
 * the result on. The constructor opens the native decoder for one encoder type. Each decode call
 * fills outputBuffer natively, sets its limit from decodedWidth and decodedHeight, then passes it
 * to the global decoded-frame listener on Reporter and, for picture frames, to the DecodeCallback.
 * Native results that are not positive become log lines through reportDecodeError.
 */
package com.duowan.mobile.codec;

import com.duowan.mobile.media.Reporter;
import com.duowan.mobile.util.Logger;
import java.nio.ByteBuffer;

public class VideoDecoder implements Decoder {
    public static final int DECODE_OK_ONE = 1;
    public static final int DECODE_OK_TWO = 2;

    public static final int DECODE_ERR_UNKNOWN = 0;
    public static final int DECODE_ERR_NONE_ONE = 1;
    public static final int DECODE_ERR_NONE_TWO = 2;

    public static final int DECODE_SIZE_ZERO = 0;
    // define as native return value   
    public static final int DECODE_ERR_UNKNOWN_NATIVE = -1;
    public static final int DECODE_ERR_TYPE = -2;
    public static final int DECODE_ERR_X264_NOT_SET = -3;
    public static final int DECODE_ERR_VP8_NOT_SET = -4;
    public static final int DECODE_ERR_X264 = -5;
    public static final int DECODE_ERR_VP8 = -6;
    public static final int DECODE_ERR_BUF_TOO_BIG = -7;

    private static final String TAG = "yy-videodecoder";

    /**
     * Upper bound on a decoded frame. decode drops any frame whose 4:2:0 size is larger, e.g.
     * 640x480 needs 460800 bytes and fits.
     */
    public static final int OUTPUT_BUFFER_SIZE = 461824;

    private int nativePointer = 0; // 指向c的结构体  
    private ByteBuffer outputBuffer = ByteBuffer
            .allocateDirect(OUTPUT_BUFFER_SIZE);
    /**
     * These start at -1 and are not assigned by the Java code here; decode reads them after each
     * successful native call to size the frame.
     */
    private int decodedWidth = -1;
    private int decodedHeight = -1;

    private native boolean openDecoder(int encoder);

    private native boolean closeDecoder();

    private native int decodeFrame(int encoderType, ByteBuffer data,
            int size, int seq, ByteBuffer yuv);

    DecodeCallback callback = null;

    /**
     * A failed native open is only logged; the object is still built, and later decode calls log
     * whatever error code the native side returns.
     */
    public VideoDecoder(DecodeCallback cb, int encoderType) {
        callback = cb;
        if (!openDecoder(encoderType)) {
            Logger.e(TAG, "openDecoder fail ===>" + " encoderType: " + encoderType);
        }
    }

    /**
     * Maps each native failure code to one log line. Any value not matched falls through to the
     * generic message, so a new native code needs its own branch here.
     */
    private void reportDecodeError(int errorCode) {
        if (errorCode == DECODE_ERR_UNKNOWN_NATIVE) {
            Logger.e(TAG,
                    "decodeFrame fail ===> reason: unknown but in native");
        } else if (errorCode == DECODE_ERR_TYPE) {
            Logger.e(TAG,
                    "decodeFrame fail ===> reason: decode type error");
        } else if (errorCode == DECODE_ERR_X264_NOT_SET) {
            Logger.e(TAG,
                    "decodeFrame fail ===> reason: has not set x264 codec ,maybe not rec i frame");
        } else if (errorCode == DECODE_ERR_VP8_NOT_SET) {
            Logger.e(TAG,
                    "decodeFrame fail ===> reason: has not set vp8 codec ,maybe not rec i frame");
        } else if (errorCode == DECODE_ERR_X264) {
            Logger.e(TAG,
                    "decodeFrame fail ===> reason: decode in x264 error");
        } else if (errorCode == DECODE_ERR_VP8) {
            Logger.e(TAG,
                    "decodeFrame fail ===> reason: decode in vp8 error");
        } else if (errorCode == DECODE_ERR_BUF_TOO_BIG) {
            Logger.e(TAG,
                    "decodeFrame fail ===> reason: decode buf is too big");
        } else if (errorCode == DECODE_SIZE_ZERO) {
            Logger.e(TAG,
                    "decodeFrame fail ===> reason: size is 0");
        } else {
            Logger.e(TAG,
                    "decodeFrame fail ===> reason: sorry unknow err type");
        }
    }

    @Override
    public void decode(int encoderType, int appType, ByteBuffer buf, int size,
            int seq, int pourpose, boolean isPic) {

        // Any positive result counts as success; zero and negative values go to reportDecodeError.
        int ret = decodeFrame(encoderType, buf, size, seq, outputBuffer);
        if (ret > 0) {
            Logger.verbose(TAG, "decodeFrame suc ===> ret: " + ret);
            // YUV 4:2:0 frame size is one full luma plane plus two quarter-size chroma planes,
            // e.g. 320x240 gives 76800 * 3 / 2 = 115200 bytes.
            int capacity = decodedWidth * decodedHeight * 3 / 2;
            if (capacity > OUTPUT_BUFFER_SIZE) {
                Logger.e(TAG, "decodedWidth=" + decodedWidth + ", decodedHeight=" + decodedHeight);
                // An oversized frame reaches neither the listener nor the callback.
                return;
            }
            // Setting the limit and then rewinding exposes exactly bytes 0 to capacity to readers.
            // The next decode overwrites the same buffer, so consumers must copy anything they
            // keep.
            outputBuffer.limit(capacity);
            outputBuffer.rewind();
            // The global listener gets every decoded frame, whether or not isPic is set.
            if (Reporter.decodedFrameListener != null) {
                Reporter.decodedFrameListener.onDecodedFrame(outputBuffer, encoderType, appType);
            }

            // Only frames flagged isPic reach the per-decoder callback.
            if (callback != null && isPic) {
                Logger.verbose(TAG, "decodeFrame suc ===> size: " + capacity);
                callback.onFrameDecoded(outputBuffer, decodedWidth, decodedHeight);
            }
        } else {
            reportDecodeError(ret);
        }
    }

    @Override
    public void close() {

        closeDecoder();
    }

    @Override
    public void setCallback(DecodeCallback callback) {

        // Passing null turns off per-decoder delivery; the Reporter listener is unaffected.
        this.callback = callback;
    }

}

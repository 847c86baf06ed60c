package com.lorlator.mobile.video.codec;

import java.nio.ByteBuffer;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.codec.CodecBufferManager.CodecBuffer;

/**
 * The encoder's worker: marks the encoder running, then takes each queued (dirty) frame buffer,
 * encodes it with the native encoder into encodedBytes, gives the buffer back as empty and hands
 * the encoded frame to the encode callback. Waits on mReadyEvent while nothing is queued; stops
 * when stopEncodeThread clears mIsRunning and interrupts it.
 */
class VideoEncoderThread extends Thread {
    private final VideoEncoder mEncoder;

    VideoEncoderThread(VideoEncoder encoder) {
        super("VideoEncoderThread");
        mEncoder = encoder;
    }

    @Override
    public void run() {
        final VideoEncoder encoder = mEncoder;
        encoder.mIsRunning = true;
        while (encoder.mIsRunning) {
            CodecBuffer buffer = encoder.codecBufMgr.getDirtyBuffer();
            if (buffer == null) {
                synchronized (encoder.mReadyEvent) {
                    if (encoder.mIsRunning && !encoder.hasEncodingData()) {
                        try {
                            encoder.mReadyEvent.wait();
                        } catch (InterruptedException e) {
                            // stopEncodeThread: the loop test ends the thread
                        }
                    }
                }
                continue;
            }

            if (encoder.forceSendIFrame) {
                encoder.forceSendIFrame = false;
                encoder.forceIFrame();
            }

            ByteBuffer src = buffer.byteBuffer();
            int srcLen = src.limit();
            encoder.encodedBytes.clear();
            boolean ok = encoder.encodeFrame(src, srcLen, encoder.encodedBytes);
            encoder.codecBufMgr.putEmptyBuffer(buffer);

            if (!ok || encoder.encodedBytesLen <= 0) {
                Logger.w("yy-videoencoder", "encodeFrame gave no data, len=" + encoder.encodedBytesLen);
                continue;
            }
            encoder.mVideoEncodeBytes += encoder.encodedBytesLen;
            encoder.mLastEncode = System.currentTimeMillis();
            IVideoEncoder.IOnVideoEncodeCallBack callBack = encoder.mIOnVideoEncodeCallBack;
            if (callBack != null) {
                boolean isIFrame = encoder.encodedframeType == VideoDecoder.FrameType_I;
                callBack.onVideoEncodeCallBack(isIFrame, encoder.encodedBytes, 0, encoder.encodedBytesLen,
                        encoder.mWidth, encoder.mHeight);
            }
        }
    }
}

package com.duowan.mobile.codec;

import com.duowan.mobile.util.Logger;

import java.nio.ByteBuffer;

/**
 * The encoding loop of a {@link VideoEncoder}: waits until a captured frame is queued, takes it (the two
 * input buffers are swapped so capture goes on into the other one), has the native encoder encode it and
 * hands the result to the encode callback. The native encoder leaves the encoded bytes in the frame's
 * buffer and their length, stamps and frame type in the encoder's encoded* fields.
 */
class EncodeThread extends Thread {

    private static final String TAG = "yy-videoencoder";
    /** Frame type the native encoder gives a key frame. */
    private static final int FRAME_TYPE_KEY = 1;

    private final VideoEncoder encoder;
    private int seq;

    EncodeThread(VideoEncoder encoder) {
        super("VideoEncoderThread");
        this.encoder = encoder;
        // running is set before start, so frames queued right after configure are taken
        encoder.running = true;
    }

    @Override
    public void run() {
        while (encoder.running && !isInterrupted()) {
            try {
                synchronized (encoder.monitor) {
                    while (encoder.running && !encoder.hasPendingFrame()) {
                        encoder.monitor.wait();
                    }
                }
            } catch (InterruptedException e) {
                break;
            }
            encoder.swapBuffers();
            ByteBuffer frame = encoder.readyBuffer;
            if (frame == null) {
                continue;
            }
            encoder.timestamp = System.currentTimeMillis();
            boolean ok = encoder.encodeFrame(frame, ++seq, encoder.smallBuffer);
            EncodeCallback cb = encoder.encodeCallback;
            if (ok && encoder.encodedBytesLen > 0 && cb != null) {
                frame.rewind();
                cb.onVideoEncodeCallBack(encoder.encodedframeType == FRAME_TYPE_KEY, frame, encoder.encodedBytesLen,
                        encoder.width, encoder.height, encoder.encodedpts);
            } else if (!ok) {
                Logger.debug(TAG, "encodeFrame failed, seq " + seq);
            }
            encoder.clearOutput();
        }
    }
}

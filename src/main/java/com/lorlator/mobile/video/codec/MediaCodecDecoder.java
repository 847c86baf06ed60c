/*
 * Decodes H.264 frames with an Android MediaCodec and passes each decoded picture on as a cropped
 * YV12 buffer. The constructor configures and starts the codec chosen by MediaCodecConfig and
 * launches a thread. decodeFrame, on the caller's thread, blocks for a free input buffer and
 * queues the compressed data. Meanwhile the thread drains output buffers, converts them through
 * ColorConversion into RawVideoMemory pool buffers and reports the size to the callback. The
 * running flag gates input; close stops the thread with an end-of-stream buffer before stopping
 * and releasing the codec.
 */
package com.lorlator.mobile.video.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.videosdk.RawVideoMemory;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(16)
public class MediaCodecDecoder implements IVideoDecoder {

    IOnVideoDecodeCallBack onVideoDecodeCallBack = null;
    /**
     * Written by the start and stop helpers and read by decodeFrame on the caller's thread, hence
     * volatile. It is false before start and after close begins, so frames arriving then are
     * dropped.
     */
    volatile boolean running = false;
    VideoDecodeThread videoDecodeThread = null;
    /**
     * Visible picture size from the latest output format change, -1 until one arrives; it is
     * passed to the callback with each frame.
     */
    int decodedWidth = -1;
    int decodedHeight = -1;

    /**
     * Looked up once per instance through the shared config. Null means no suitable codec, which
     * leaves the decoder unstarted with inited false.
     */
    String decoderName = MediaCodecConfig.getDecoderName();
    MediaCodec decoder = null;
    ByteBuffer decodeInputBuffers[] = null;
    ByteBuffer decodeOutputBuffers[] = null;
    /**
     * Set on the decode thread when the codec reports a format change, and read there by each
     * conversion for its crop, stride and slice values.
     */
    MediaFormat outputFormat = null;
    boolean inited = false;

    public boolean inited() {
        return inited;
    }

    public MediaCodecDecoder() {
        if (decoderName != null) {
            Log.d("yy-videoencoder", "hardware decoder name " + decoderName);
            try {
                decoder = MediaCodec.createByCodecName(decoderName);
                // Configured at the 640x480 maximum with no output surface, so decoded frames come
                // back in ByteBuffers for conversion.
                MediaFormat format = MediaFormat.createVideoFormat(MediaCodecConfig.TYPE,
                        MediaCodecConfig.MAX_WIDTH, MediaCodecConfig.MAX_HEIGHT);
                decoder.configure(format, null, null, 0);
                decoder.start();
            } catch (Exception e) {
                Log.i("yy-videodecoder", "failed to start hardware decoder: " + decoderName
                    + " message: " + e.getMessage(), e);
                // On any setup failure the partly created codec is released and the object stays
                // uninitialised: no thread runs and decodeFrame only logs.
                if (decoder != null) {
                    decoder.release();
                    decoder = null;
                }
                return;
            }
            // Buffer arrays are fetched only after start; the input array is indexed by the values
            // dequeueInputBuffer returns.
            decodeInputBuffers = decoder.getInputBuffers();
            decodeOutputBuffers = decoder.getOutputBuffers();
            startDecodeThread();
            inited = true;
        }
    }

    @Override
    public void addDecodeCallback(IOnVideoDecodeCallBack callback) {
        onVideoDecodeCallBack = callback;
    }

    @Override
    public void close() {
        // Only a started decoder owns a thread and codec to shut down. The thread is joined before
        // stop, so it is no longer dequeuing when the codec stops.
        if (inited) {
            stopDecodeThread();
            decoder.stop();
            decoder.release();
            decoder = null;
        }
    }

    @Override
    public void decodeFrame(
            int type,
            int seq,
            ByteBuffer data,
            int curpos,
            int len,
            int timestamp,
            boolean shouldPlay) {
        if (! running) {
            Log.w("yy-videodecoder", "decoder not running");
            return;
        }
        // This blocks until an input buffer is free.
        int index = decoder.dequeueInputBuffer(-1);
        ((Buffer) decodeInputBuffers[index]).clear();
        // put copies all remaining bytes of data from its current position; len is the size the
        // codec is told to read, and timestamp becomes the presentation time.
        decodeInputBuffers[index].put(data);
        // A type of 1 marks the frame as a sync (key) frame; every other type is queued with no
        // flags.
        decoder.queueInputBuffer(index, 0, len, timestamp, type == 1 ? MediaCodec.BUFFER_FLAG_SYNC_FRAME : 0);
    }

    private void startDecodeThread() {
        videoDecodeThread = new VideoDecodeThread();
        videoDecodeThread.start();
        // running is set only after the thread starts, so frames queued before that point are
        // dropped with a warning.
        running = true;
    }

    private void stopDecodeThread() {
        // Cleared first so decodeFrame stops queuing input before the end-of-stream buffer goes
        // in.
        running = false;

        // workaround for wake up decoder
        int index = decoder.dequeueInputBuffer(-1);
        ((Buffer) decodeInputBuffers[index]).clear();
        // An empty buffer flagged end-of-stream makes the codec emit output carrying that flag.
        // That ends the decode loop blocked in dequeueOutputBuffer, so join can return.
        decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

        try {
            videoDecodeThread.join();
        } catch (InterruptedException e) {
            Log.e("yy-videodecoder", "video decode thread is interrupted unexpectedly.");
        }
        videoDecodeThread = null;
    }

    @TargetApi(16)
    class VideoDecodeThread extends Thread {
        public VideoDecodeThread() {
            super("Video Decode thread");
        }

        @Override
        public void run() {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            // Blocks with no timeout. The loop tests the flags of the info filled by the latest
            // dequeue, so it exits on the buffer carrying end-of-stream without converting it.
            int index = decoder.dequeueOutputBuffer(info, -1);
            while((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Log.d("yy-videodecoder", "decoder output buffers changed");
                    decodeOutputBuffers = decoder.getOutputBuffers();
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    outputFormat = decoder.getOutputFormat();
                    Log.d("yy-videodecoder", "decoder output format changed: " + outputFormat);
                    // Crop bounds are inclusive: crop-right 639 and crop-left 0 give 640.
                    decodedWidth = outputFormat.getInteger("crop-right") - outputFormat.getInteger("crop-left") + 1;
                    decodedHeight = outputFormat.getInteger("crop-bottom") - outputFormat.getInteger("crop-top") + 1;
                } else {
                    // The pool buffer is sized for a maximal YV12 frame, 640*480*3/2 = 460800
                    // bytes. Conversion relies on outputFormat having been set by an earlier
                    // format-change result.
                    ByteBuffer buffer = RawVideoMemory.inst().getBufferForDecoding(
                            MediaCodecConfig.MAX_WIDTH * MediaCodecConfig.MAX_HEIGHT * 3 / 2);
                    ((Buffer) buffer).clear();
                    ((Buffer) decodeOutputBuffers[index]).clear();
                    // convert to YV12
                    ColorConversion.convertToYV12(outputFormat, decodeOutputBuffers[index],
                            buffer, info);
                    ((Buffer) buffer).clear();

                    // The clear after conversion restores position zero and a full-capacity limit.
                    // With a callback the buffer goes to the display side; otherwise it returns to
                    // the decoding pool.
                    if (onVideoDecodeCallBack != null) {
                        RawVideoMemory.inst().putBufferForDisplaying(buffer);
                        onVideoDecodeCallBack.onVideoDecodeCallBack(decodedWidth, decodedHeight);
                    } else {
                        RawVideoMemory.inst().putBufferForDecoding(buffer);
                    }

                    // Released without rendering, since no surface was configured; this comes
                    // after conversion because the codec reuses the buffer.
                    decoder.releaseOutputBuffer(index, false);
                }
                index = decoder.dequeueOutputBuffer(info, -1);
            }
        }
    }
}

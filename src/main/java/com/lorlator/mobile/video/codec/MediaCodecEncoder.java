/*
 * Wraps an Android MediaCodec "video/avc" (H.264) hardware encoder behind IVideoEncoder. It takes
 * frames from a small buffer pool and hands encoded frames to a callback. Callers fill a buffer,
 * either from getEncoderBuffer or any byte array, and pass it to encode, which queues it as dirty
 * in codecBufMgr and wakes the input thread. The input thread paces frames to the frame rate,
 * converts each from YV12 to the codec's color format and queues it to the codec. The output
 * thread drains encoded frames, puts the stored codec config data in front of sync frames and
 * passes each frame to the callback. open must succeed before encode, and close or any size or
 * rate reset stops both threads and frees or rebuilds the codec.
 */
package com.lorlator.mobile.video.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Env;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

@TargetApi(16)
public
class MediaCodecEncoder implements IVideoEncoder {

    private VideoEncodeInputThread videoEncodeInputThread = null;
	private VideoEncodeOutputThread videoEncodeOutputThread = null;
    /**
     * Monitor the input thread waits on for up to 100 ms; encode and notifySendDone notify it so a
     * new frame or a free send slot is handled without waiting out the timeout.
     */
    Object mReadyEvent = new Object();
    /**
     * Uptime in milliseconds of the last frame taken for encoding. It stays zero until the first
     * frame, so that frame is not paced, and it is written only by the input thread.
     */
    long lastEncodeTimestamp = 0;

    /**
     * Pool of reusable frame buffers that move between an empty queue and a dirty queue of frames
     * waiting to be encoded; both the caller's thread and the input thread use it.
     */
    CodecBufferManager codecBufMgr = new CodecBufferManager();

	MediaCodec encoder;
	MediaFormat format;
	int encWidth;
	int encHeight;
	int picWidth;
	int picHeight;
	int frameRate;
	int codeRate;
	int iFramesInterval;
	ByteBuffer[] encodeInputBuffers;
	ByteBuffer[] encodeOutputBuffers;
	/**
	 * Direct buffer that receives each frame after color conversion, before it is copied into the
	 * codec's input buffer.
	 */
	ByteBuffer convertBuffer;

    static final int NUM_ENCODER_BUFFERS = 3;
	/**
	 * 640 * 480 * 3 / 2 = 460800 bytes, one 640x480 frame at 12 bits per pixel as in YV12, so
	 * input frames cannot be larger than this.
	 */
	public static final int MAX_INPUT_SIZE = 640 * 480 * 3 / 2;
	/**
	 * 640 * 480 / 2 = 153600 bytes, the capacity of encodedBytes; each emitted frame, including
	 * any config data put in front, has to fit in it.
	 */
	public static final int MAX_OUTPUT_SIZE = 640 * 480 / 2;
    /**
     * Reused output buffer passed to the callback; the next encoded frame overwrites its contents
     * once the callback returns.
     */
    ByteBuffer encodedBytes;
    int encodedBytesLength;
    int encodedFrameType;
    int encodedPts;
    int encodedDts;

    long encodedBytesCount = 0;
    /**
     * True while the worker threads are meant to run; volatile because the input thread polls it
     * and encode reads it from the caller's thread.
     */
    volatile boolean running = false;
    /**
     * Static, so the sequence number passed to callbacks keeps counting across every instance and
     * every reset instead of starting over.
     */
    static int encodedSeq = 0;

    private IOnVideoEncodeCallBack onVideoEncodeCallBack = null;
    private IOnVideoEncodeChangeListener onVideoEncodeChangeListener = null;
	int colorFormat;
	String encoderName;
	/**
	 * Codec config data (the buffer flagged BUFFER_FLAG_CODEC_CONFIG), kept by the output thread
	 * and copied in front of every sync frame.
	 */
	ByteBuffer configBuffer = null;
    boolean inited;

    /**
     * Color format and codec name come from MediaCodecConfig; with a null name, open does nothing
     * and the encoder never becomes inited.
     */
    public MediaCodecEncoder() {
        colorFormat = MediaCodecConfig.getEncoderColorFormat();
        encoderName = MediaCodecConfig.getEncoderName();
        configBuffer = null;
        inited = false;
    }

    /**
     * Throws any Throwable, checked or not, without declaring it: the cast to T is unchecked and
     * erased, so the original exception propagates unchanged. The RuntimeException return type
     * only lets callers write "throw rethrowUnchecked(ex)" so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * open encoder
     * @param encoderType unused for this encoder
     * @param encWidth The width for encode.
     * @param encHeight The height for encode.
     * @param picWidth The width of current pic.
     * @param picHeight The height of current pic.
     * @param codeRate The bit rate for encode.
     * @param frameRate The frame rate for encode.
     */
    @Override
    public void open(int encoderType, int encWidth, int encHeight, int picWidth, int picHeight,
    	int codeRate, int frameRate) {
        // A second open is ignored; to change settings, call close first or use resetparams or
        // resetEncodeSize.
        if (inited) {
            Log.w("yy-videoencoder", "encoder already inited.");
            return;
        }

        this.encWidth = encWidth;
        this.encHeight = encHeight;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.frameRate = frameRate;
        this.codeRate = codeRate;
        this.iFramesInterval = 1; // 1 seconds i frame interval

        if (encoderName != null) {
            Log.d("yy-videoencoder", "hardware encoder name " + encoderName);

            try {
                encoder = MediaCodec.createByCodecName(encoderName);
                format = MediaFormat.createVideoFormat("video/avc", encWidth, encHeight);

                format.setInteger(MediaFormat.KEY_BIT_RATE, codeRate);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFramesInterval);
                // configure then start must both succeed before getInputBuffers and
                // getOutputBuffers can be called below.
                encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                encoder.start();
            } catch (Exception e) {
                // On failure the codec is released and open returns with inited still false, which
                // is how MediaCodecSelector detects that the hardware encoder cannot be used.
                Log.i("yy-videodecoder", "failed to start hardware encoder: " + encoderName +
                        " message: " + e.getMessage(), e);
                if (encoder != null) {
                    encoder.release();
                    encoder = null;
                }
                return;
            }

            encodeInputBuffers = encoder.getInputBuffers();
            encodeOutputBuffers = encoder.getOutputBuffers();
            if (onVideoEncodeChangeListener != null)
                onVideoEncodeChangeListener.onEncodeSizeChange(encWidth, encHeight);

            // Three pool buffers of 460800 bytes each are allocated only after the codec has
            // started, so a failed start allocates none.
            codecBufMgr.initBuffers(NUM_ENCODER_BUFFERS, MAX_INPUT_SIZE);
            convertBuffer = ByteBuffer.allocateDirect(MAX_INPUT_SIZE);
            encodedBytes = ByteBuffer.allocate(MAX_OUTPUT_SIZE);

            // The threads start only after encoder, format, both buffer arrays and convertBuffer
            // have been assigned, because they use all of them.
            startEncodeThreads();
            inited = true;
        }
    }

    public boolean inited() {
        return inited;
    }

	/*
	 * free encoder
	 */
    @Override
    public void close() {
        // Threads are stopped before encoder.stop because stopping them queues an end-of-stream
        // buffer, which needs a running codec; closing an encoder that was never opened only
        // resets the flag.
        if (inited) {
            stopEncodeThreads();
            encoder.stop();
            encoder.release();

            encodedBytes = null;
            convertBuffer = null;
            codecBufMgr.releaseBuffers();
        }
        inited = false;
    }

	/*
	 * some callback 
	 */
    @Override
    public void addEncodeCallback(IOnVideoEncodeCallBack callback) {
        onVideoEncodeCallBack = callback;
    }

    @Override
    public void addEncodeChangeListener(IOnVideoEncodeChangeListener listener) {
        onVideoEncodeChangeListener = listener;
    }

	/*
	 * codec input and output
	 */
    private void notifyReady() {
        // The monitor must be held to call notify, which wakes one waiter, the input thread.
        synchronized(mReadyEvent) {
            mReadyEvent.notify();
        }
    }

    @Override
    public boolean encode(byte[] databytes, int datalength) {
        // Returns false before open or after close; otherwise the frame is accepted, although
        // fillFree may still drop it.
        if (!running) {
            Log.e("yy-videoencoder", "video encode threads are not running");
            return false;
        }

        fillFree(databytes, datalength);
        notifyReady();

        return true;
    }

	/* 
	 * update encode params.
	 * the last two parameters are unused here.
	 */
    @Override
    public void resetparams(int targetFrameRate, int targetBitRate, int targetIframeIval, boolean staticBitRate, int targetLongSideLength) {
        codeRate = targetBitRate;
        frameRate = targetFrameRate;
        // Converts the I-frame interval from frames to whole seconds by integer division, e.g. 30
        // frames at 15 fps gives 2. A result of 0, such as 10 frames at 15 fps or a frame rate of
        // 0, is raised to 1 unless targetIframeIval was exactly 1. The new values take effect
        // through a full rebuild of the codec.
        iFramesInterval = targetFrameRate > 0 ? targetIframeIval / targetFrameRate : 0;
        if (iFramesInterval == 0 && targetIframeIval != 1)
            iFramesInterval = 1;
        resetEncoder();
    }

	/* 
	 * update encode size
	 */
	@Override
    public void resetEncodeSize(int encWidth, int encHeight, int picWidth, int picHeight) {
        this.encWidth = encWidth;
        this.encHeight = encHeight;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        // The listener is told before the rebuild, so it sees the new size even if resetEncoder
        // then throws.
        if (onVideoEncodeChangeListener != null)
            onVideoEncodeChangeListener.onEncodeSizeChange(encWidth, encHeight);
        resetEncoder();
    }

    /**
     * Rebuilds the codec from the current fields. It stops both threads while the old codec still
     * runs, releases the codec, creates and configures a new one with the same name, and restarts
     * the threads. It uses encoder and encoderName directly, so open must have succeeded first;
     * the pool buffers and convertBuffer are kept, and any failure is rethrown as is.
     */
    private void resetEncoder() {
        try {
            stopEncodeThreads();

            encoder.stop();
            encoder.release();

            encoder = MediaCodec.createByCodecName(encoderName);
            format = MediaFormat.createVideoFormat("video/avc", encWidth, encHeight);

            format.setInteger(MediaFormat.KEY_BIT_RATE, codeRate);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFramesInterval);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            encodeInputBuffers = encoder.getInputBuffers();
            encodeOutputBuffers = encoder.getOutputBuffers();

            startEncodeThreads();

        } catch (Throwable ex) {
            throw rethrowUnchecked(ex);
        }
    }

	/* 
	 * get current frame rate.
	 */
	@Override
    public int getFrameRate() {
        return frameRate;
    }

	/* 
	 * get current bit rate
	 */
	@Override
    public int getCodeRate() {
        return codeRate;
    }

	/* 
	 * get current i frame rate interval
	 */
	@Override
    public int getIFrameIVal() {
        // Converts the stored interval back to frames, e.g. 2 s at 15 fps gives 30; a product of 0
        // is reported as 1.
        int iv = iFramesInterval * frameRate;
        if (iv == 0)
            iv = 1;
        return iv;
    }

	/* 
	 * rc control method
	 */
	@Override
    public void setRcControlMethod(int method) { 
    	
    }

	/* 
	 * force i frame send
	 * not work here
	 */
	@Override
    public void forceSendIFrame(boolean sendIFrame) { 
        
    }

    @Override
    public void notifySendDone() {
        notifyReady();
    }

    @Override
    public long getVideoEncodeBytes() {
        return encodedBytesCount;
    }
    
	@Override
    public void reset() {
        // Delegates to codecBufMgr.clear(); the codec and the threads keep running.
        codecBufMgr.clear();
    }

    private void startEncodeThreads() {
        Log.i("yy-videoencoder", "start encode threads");

        // Any running pair is stopped first, so only one input thread and one output thread exist
        // at a time.
        if (running)
            stopEncodeThreads();

        running = true;

        videoEncodeInputThread = new VideoEncodeInputThread();
        videoEncodeInputThread.start();

        videoEncodeOutputThread = new VideoEncodeOutputThread();
        videoEncodeOutputThread.start();
    }

    private void stopEncodeThreads() {
        Log.i("yy-videoencoder", "stop encode threads");

        if (!running)
            return;

        // Cleared before the interrupt, so the input thread's loop test fails once its wait or
        // sleep is interrupted.
        running = false;

        if (videoEncodeInputThread != null) {
            videoEncodeInputThread.interrupt();
            try {
                // Waits at most 3 seconds, then carries on whether or not the thread has ended.
                videoEncodeInputThread.join(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoEncodeInputThread = null;
        }

        if (videoEncodeOutputThread != null) {
			int encodeInputBufferIndex;

			// queue an end-of-stream buffer so the output thread leaves its loop
			encodeInputBufferIndex = encoder.dequeueInputBuffer(-1);
			encodeInputBuffers[encodeInputBufferIndex].clear();
			encoder.queueInputBuffer(encodeInputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

			try {
                // Joined without a timeout; the output thread ends only after the codec emits the
                // end-of-stream buffer queued above.
                videoEncodeOutputThread.join();
            } catch (InterruptedException e) {
                Log.e("yy-videodecoder", "video decode thread is interrupted unexpectedly.");
            }
			
            videoEncodeOutputThread = null;
        }
    }

    /**
     * Queues the data as a frame to encode. An array handed out by getEncoderBuffer is queued
     * through its own pool buffer with no copy; any other array is copied into a reclaimed buffer.
     * encsize is clamped to the array length, so 500000 with a 460800-byte array uses 460800.
     */
    void fillFree(byte[] encdata, int encsize) {
        if (encsize > encdata.length)
            encsize = encdata.length;

        CodecBufferManager.CodecBuffer encbuf = codecBufMgr.getOwner(encdata);
        if (encbuf != null) { // well, that was just what we want
            encbuf.bytebuf.rewind();
            // Position goes back to 0 and the limit marks where the frame ends within the pool
            // array.
            encbuf.bytebuf.limit(encsize);
        } else { // we failed to get the good buffer from codecBufMgr, that's ok, all we can do is to get a free old buffer
            // Foreign arrays are copied into a reclaimed buffer; data larger than the buffer is
            // dropped and the buffer goes back to the empty pool.
            encbuf = codecBufMgr.forceGetEmptyBuffer();
            if (encbuf != null) {
                try {
                    encbuf.bytebuf.clear();
                    encbuf.bytebuf.put(encdata, 0, encsize);
                    // flip sets the limit to encsize and the position to 0, so the reader sees
                    // exactly the copied bytes.
                    encbuf.bytebuf.flip();
                } catch (BufferOverflowException e) {
                    codecBufMgr.putEmptyBuffer(encbuf);
                    encbuf = null;
                }
            }
        }
        if (encbuf != null)
            codecBufMgr.putDirtyBuffer(encbuf);
    }

    @Override
    public byte[] getEncoderBuffer() {
        // Hands out the array backing an empty pool buffer, so a caller who fills it and passes it
        // to encode avoids a copy; returns null when the pool has nothing to give.
        CodecBufferManager.CodecBuffer buf = codecBufMgr.forceGetEmptyBuffer();
        if (buf == null)
            return null;
        return buf.bytebuf.array();
    }

    @Override
    public void recyleEncoderBuffer(byte[] buf) {
        // Returns an unused array from getEncoderBuffer to the empty pool; arrays the pool does
        // not own are ignored.
        CodecBufferManager.CodecBuffer encbuf = codecBufMgr.getOwner(buf);
        if (encbuf != null)
            codecBufMgr.putEmptyBuffer(encbuf);
    }

    /**
     * Takes frames from the dirty queue at most once per frame interval and submits them to the
     * codec until running becomes false.
     */
    class VideoEncodeInputThread extends Thread {
        public VideoEncodeInputThread() {
            super("Video Encode input thread");
        }

        @Override
        public void run() {
            int encodeInputBufferIndex = 0;
            CodecBufferManager.CodecBuffer bufEncoding = null;

            while (running) {
                synchronized(mReadyEvent) {
                    try {
                        // The 100 ms timeout makes the loop recheck running and the queues even
                        // when no notify arrives; an interrupt skips straight to the loop test.
                        mReadyEvent.wait(100);
                    } catch (InterruptedException e) {
                        continue;
                    }
                }

                // No frame is taken while Env.netSender() reports no empty queue slots; dirty
                // buffers wait in the pool until a slot frees.
                if (Env.netSender().queueEmptySize() <= 0) {
                    Log.v("yy-send", "encode queueEmptySize <= 0");
                    continue;
                }

                long now = SystemClock.uptimeMillis();
                if (lastEncodeTimestamp > 0) {
                    // Pacing: at 15 fps the interval is 1000/15 = 66 ms. An elapsed time of 30 ms
                    // is below 56 ms, so the thread sleeps the remaining 36 ms; a frame rate of 0
                    // uses 100 ms.
                    int encodeInterval = frameRate > 0 ? (1000 / frameRate) : 100;
                    int sleepTime = encodeInterval - (int)(now - lastEncodeTimestamp);
                    // There is no sleep when 10 ms or less remains, or when sleepTime is not below
                    // the interval, which happens if no time has passed since the last frame or
                    // the clock reads earlier.
                    if (sleepTime > 10 && sleepTime < encodeInterval) {
                        try {
                            Thread.sleep(sleepTime);
                            now = SystemClock.uptimeMillis();
                        } catch (InterruptedException e) {
                            continue;
                        }
                    }
                }
                
                bufEncoding = codecBufMgr.getDirtyBuffer();
                if (bufEncoding == null) {
                    Log.v("yy-send", "encode getEncoding return null");
                    continue;
                }

                // Updated only when a frame is actually taken, so empty polls do not delay the
                // next frame.
                lastEncodeTimestamp = now;
                Env.videoControl().incEncodeCount();

                // Blocks until the codec frees an input buffer.
                encodeInputBufferIndex = encoder.dequeueInputBuffer(-1);
                encodeInputBuffers[encodeInputBufferIndex].clear();

                convertBuffer.clear();

                // yv12 to the encoder's color format
                ColorConversion.convertFromYV12(format, bufEncoding.byteBuffer(), convertBuffer, picWidth, picHeight);
                // The pool buffer is returned right after conversion, since its data now lives in
                // convertBuffer.
                codecBufMgr.putEmptyBuffer(bufEncoding);

                encodeInputBuffers[encodeInputBufferIndex].put(convertBuffer);
                // Presentation time is 0 and no flags are set; the timestamps passed to the
                // callback come from the output thread.
                encoder.queueInputBuffer(encodeInputBufferIndex, 0, convertBuffer.limit(), 0, 0);
            }
        }
    }
    
    /**
     * Drains the codec until a buffer flagged end-of-stream appears, which stopEncodeThreads
     * queues; each dequeue blocks with no timeout.
     */
    @TargetApi(16)
    class VideoEncodeOutputThread extends Thread {

        public VideoEncodeOutputThread() {
            super("Video Encode output thread");
        }

        @Override
        public void run() {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int encodeOutputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, -1);
            while ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                if (encodeOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Log.d("yy-videoencoder", "encode output buffer changed");
                    encodeOutputBuffers = encoder.getOutputBuffers();
                } else if (encodeOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    Log.d("yy-videoencoder", "encode output format changed");
                } else {
                    // Uptime in milliseconds when the frame is drained, truncated to int and
                    // passed as both pts and dts.
                    int pts = (int)SystemClock.uptimeMillis();
                    encodedSeq++;

                    encodeOutputBuffers[encodeOutputBufferIndex].position(bufferInfo.offset);
                    encodeOutputBuffers[encodeOutputBufferIndex].limit(bufferInfo.offset + bufferInfo.size);
                    // Config data is stored and not sent on its own, but its size still counts
                    // towards encodedBytesCount below.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                        // keep the config data to prepend to the next i frame
                        configBuffer = ByteBuffer.allocate(bufferInfo.size);
                        configBuffer.put(encodeOutputBuffers[encodeOutputBufferIndex]);
                    } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) == MediaCodec.BUFFER_FLAG_SYNC_FRAME) {
                        // clear resets the position to 0 and the limit to capacity, so the whole
                        // stored config, which the earlier put left positioned at its end, is
                        // copied again for each sync frame.
                        configBuffer.clear();
                        encodedBytes.clear();
                        encodedBytes.put(configBuffer);
                        encodedBytes.put(encodeOutputBuffers[encodeOutputBufferIndex]);
                        encodedBytes.flip();

                        // Sync frames are reported with frame type 1 and the config data in front;
                        // other frames use type 2.
                        if (onVideoEncodeCallBack != null)
                            onVideoEncodeCallBack.onVideoEncodeCallBack(true, encodedBytes, 1, pts, pts, encodedSeq);
                    } else {
                        encodedBytes.clear();
                        encodedBytes.put(encodeOutputBuffers[encodeOutputBufferIndex]);
                        encodedBytes.flip();

                        if (onVideoEncodeCallBack != null)
                            onVideoEncodeCallBack.onVideoEncodeCallBack(true, encodedBytes, 2, pts, pts, encodedSeq);
                    }
                    encodedBytesCount += bufferInfo.size;
                    // The buffer goes back to the codec without rendering once its bytes have been
                    // copied.
                    encoder.releaseOutputBuffer(encodeOutputBufferIndex, false);
                }
                encodeOutputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, -1);
            }
        }
    }
}

/*
 * Encodes raw YUV frames in native code, fed through a double-buffered hand-off between callers
 * and a separate encode thread. configure checks and stores the parameters, allocates the frame
 * buffers, opens the native encoder and starts an EncodeThread. setSize, setRateParams and setMode
 * adjust the encoder afterwards. queueFrame copies each frame into inputBuffer under lock, counts
 * it in pendingFrameCount and wakes the thread through monitor. swapBuffers then publishes the
 * filled buffer as readyBuffer and switches input to the other buffer, so the next copy does not
 * overwrite the frame handed over; stop joins the thread before closing the native encoder.
 */
package com.duowan.mobile.codec;

import com.duowan.mobile.media.Reporter;
import com.duowan.mobile.util.Logger;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

public class VideoEncoder implements Encoder {
    /**
     * 320*320*3/2 = 153600 bytes, one 320x320 frame in YUV 4:2:0 layout.
     */
    public static final int YUV_SMALL_SIZE = 320 * 320 * 3 / 2;
    /**
     * 640*480*3/2 = 460800 bytes. A longer frame overflows bufferA or bufferB and is dropped by
     * copyToInput.
     */
    public static final int YUV_FRAME_SIZE = 640 * 480 * 3 / 2;

    private static final String TAG = "yy-videoencoder";
    public static final int ENCODER_TYPE_X264 = 0;
    public static final int ENCODER_TYPE_VP8 = 1;
    public static final int ENCODER_TYPE_MAX = 2;

    /**
     * setMode accepts only values in this range.
     */
    public static final int INTERLEAVE_MODE_MIN = 1;
    public static final int INTERLEAVE_MODE_MAX = 2;

    private EncodeThread encodeThread = null;
    /**
     * Read from both the calling thread and the encode thread without locking, hence volatile.
     * stopEncodeThread clears it, and queueFrame refuses frames while it is false.
     */
    volatile boolean running = false;

    EncodeCallback encodeCallback = null; // 编码回调函数  
    SizeCallback sizeCallback = null; // 尺寸回调函数

    int encoderType = 0; // 编码类型  
    int width = 0;
    int height = 0;
    int picWidth = 0;
    int picHeight = 0;
    int codeRate = 0;
    int frameRate = 0;
    int iFrameInterval = 10;
    /**
     * This value is passed to openEncoder, so a change made through setMode takes effect on the
     * next configure.
     */
    int interleaveMode = 2;
    boolean useSmallBuffer = false;
    int nativePointer = 0; // 指向c的结构体  
    int encodedBytesLen = -1;
    int encodedpts = -1;
    int encodeddts = -1;
    int encodedframeType = -1;
    int encodedseq = -1;
    /**
     * Guards inputBuffer and pendingFrameCount together in copyToInput, clearPending,
     * hasPendingFrame and swapBuffers.
     */
    ReentrantLock lock = new ReentrantLock();

    ByteBuffer smallBuffer;
    ByteBuffer bufferA;
    ByteBuffer bufferB;
    /**
     * Receives the next queued frame. It is null until the first copy and again after
     * clearPending, and copyToInput then restarts with bufferA.
     */
    volatile ByteBuffer inputBuffer;

    /**
     * Counts frames copied since the last swap. Several copies before a swap overwrite the same
     * buffer, so only the newest frame survives.
     */
    volatile int pendingFrameCount;
    /**
     * Holds the frame that swapBuffers handed to the encode side; clearOutput drops the reference.
     */
    volatile ByteBuffer readyBuffer;

    /**
     * Wait/notify object for the encode thread; notify wakes a single waiter.
     */
    Object monitor = new Object();

    public VideoEncoder() {

    }

    private void notifyEncodeThread() {
        synchronized (monitor) {
            monitor.notify();
        }
    }

    /**
     * Any running thread is stopped first, which also closes the native encoder, so two
     * EncodeThreads never run at once.
     */
    private void startEncodeThread() {
        Logger.debug(TAG, "startEncodeThread");
        if (running) {
            stopEncodeThread();
        }
        encodeThread = new EncodeThread(this);
        encodeThread.start();
    }

    private void stopEncodeThread() {
        Logger.debug(TAG, "stopEncodeThread");
        // Does nothing unless running is set, so repeated stop calls have no further effect.
        if (running) {
            running = false;
            if (encodeThread != null) {
                encodeThread.interrupt();
                try { // 等待线程结束退出再关闭c的编码器
                    encodeThread.join();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                encodeThread = null;
            }

            closeEncoder();
            encodedBytesLen = -1;
            nativePointer = 0;
        }

    }

    private native boolean openEncoder(int encoder, int sendWidth,
            int sendHeight, int picWidth, int picHeight, int codeRate,
            int frameRate, int interleaveMode);

    final native void forceIFrame();

    private native boolean closeEncoder();

    private native void resetNativeSizes(
            int sendWidth, int sendHeight, int picWidth, int picHeight);

    private native void resetNativeParams(
            int frameRate, int codeRate, int iFrameInterval,
            boolean mIncrease);

    private native void resetX264InterleaveMode(boolean enable);

    @Override
    public void stop() {
        stopEncodeThread();
    }

    @Override
    public void setMode(int mode) {
        // Only 1 or 2 are accepted; any other value is ignored without a log line.
        if (mode <= 2 && mode >= 1) {
            interleaveMode = mode;
        }
    }

    @Override
    public void setSize(int sendWidth, int sendHeight, int mPicWidth,
            int mPicHeight) {
        // The native sizes and the size callback are touched only when one of the four values
        // changes, e.g. two calls with 640, 480, 640, 480 reset them once.
        if (sendWidth != width || sendHeight != height
                || picWidth != mPicWidth || picHeight != mPicHeight) {
            this.width = sendWidth;
            this.height = sendHeight;
            this.picWidth = mPicWidth;
            this.picHeight = mPicHeight;
            resetNativeSizes(width, height, picWidth,
                    picHeight);
            if (sizeCallback != null) {
                sizeCallback.onSizeChanged(width, height);
            }
        }
    }

    @Override
    public void configure(int encoderType, int width, int height,
            int picWidth, int picHeight, int codeRate, int frameRate) {
        this.encoderType = encoderType;
        this.width = width;
        this.height = height;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.codeRate = codeRate;
        this.frameRate = frameRate;

        // The size callback and the three buffer allocations run before validation, so they happen
        // even when the parameters are rejected. Each call replaces all three buffers.
        if (sizeCallback != null) {
            sizeCallback.onSizeChanged(this.width, this.height);
        }
        smallBuffer = ByteBuffer.allocateDirect(YUV_SMALL_SIZE);
        bufferA = ByteBuffer.allocateDirect(YUV_FRAME_SIZE);
        bufferB = ByteBuffer.allocateDirect(YUV_FRAME_SIZE);

        // Encoder type values 0 through 2 pass this check; every size and rate must be positive.
        if (encoderType < 0 || encoderType > 2 || width <= 0 || height <= 0
                || picWidth <= 0 || picHeight <= 0 || codeRate <= 0
                || frameRate <= 0) {
            Logger.e(TAG, "VideoEncoder para error ===> "
                    + "mEncoderType:" + this.encoderType
                    + " mWidth:" + this.width + " mHeight:"
                    + this.height + " mPicWidth:" + this.picWidth
                    + " mPicHeight:" + this.picHeight + " mCodeRate"
                    + this.codeRate + " mFrameRate:"
                    + this.frameRate);
        } else {
            // Closes any previous session before the native encoder is opened with the new
            // parameters.
            stopEncodeThread();
            if (!openEncoder(this.encoderType,
                    this.width, this.height, this.picWidth, this.picHeight,
                    this.codeRate, this.frameRate,
                    interleaveMode)) {
                Logger.e(TAG, "openEncoder fail ===> " + "mEncoderType:"
                        + this.encoderType + " mWidth:" + this.width
                        + " mHeight:" + this.height + " mPicWidth:"
                        + this.picWidth + " mPicHeight:" + this.picHeight
                        + " mCodeRate" + this.codeRate + " mFrameRate:"
                        + this.frameRate);
            } else {
                // The x264 interleave flag is read from Reporter and re-applied after each
                // successful open and after each rate change.
                boolean isX264Enabled = Reporter.getInstance().isX264InterleaveMode();
                resetX264InterleaveMode(isX264Enabled);
                startEncodeThread();
            }
        }
    }

    @Override
    public void setRateParams(int frameRate, int codeRate,
            int iframeIval, boolean increase) {
        // Zero passes this check. Only negative values are rejected, and then the stored values
        // stay as they were.
        if ((frameRate < 0) || (codeRate < 0) || (iframeIval < 0)) {
            Logger.e(TAG, "resetparams input params error ===> "
                    + "frameRate:" + frameRate + " codeRate:" + codeRate
                    + " iframeIval:" + iframeIval + " , lowCodeRateEnhancement:" + increase);
        } else {
            this.frameRate = frameRate;
            this.codeRate = codeRate;
            iFrameInterval = iframeIval;
            resetNativeParams(frameRate, codeRate, iframeIval, increase);

            boolean isX264Enabled = Reporter.getInstance().isX264InterleaveMode();
            resetX264InterleaveMode(isX264Enabled);
        }
    }

    @Override
    public void setEncodeCallback(EncodeCallback cb) {
        encodeCallback = cb;
    }

    @Override
    public void setSizeCallback(SizeCallback cb) {
        sizeCallback = cb;
    }

    boolean lowRateEnhancement = false;

    @Override
    public void setLowRateEnhancement(boolean enhancement) {
        lowRateEnhancement = enhancement;
    }

    @Override
    public boolean queueFrame(byte[] dataIn) {
        boolean ret = false;
        // A frame offered while the thread is not running is logged and dropped, and the method
        // returns false.
        if (!running) {
            Logger.e(TAG, "EncodeFrame fail ===> VideoEncoderThread do not running!");
        } else {
            copyToInput(dataIn);
            notifyEncodeThread();
            ret = true;
        }

        return ret;
    }

    @Override
    public void flush() {
        clearPending();
    }

    /**
     * The copy happens under lock, so swapBuffers cannot switch buffers in the middle of it.
     */
    void copyToInput(byte[] frameData) {
        boolean successful = false;
        lock.lock();
        // Before configure, bufferA is null, so inputBuffer stays null and the frame is skipped
        // without counting it.
        if (inputBuffer == null)
            inputBuffer = bufferA;
        try {
            if (inputBuffer != null) {
                inputBuffer.clear();
                inputBuffer.put(frameData);
                inputBuffer.flip();
                successful = true;
            }
        } catch (BufferOverflowException overflow) {
            lock.unlock();
            return;
        } catch (Throwable t) {
            lock.unlock();
            throw t;
        }

        // The count rises only after a complete copy, so swapBuffers never publishes a
        // half-written buffer.
        if (successful)
            pendingFrameCount++;

        lock.unlock();
    }

    @Override
    public int getFrameRate() {
        return frameRate;
    }

    @Override
    public int getCodeRate() {
        return codeRate;
    }

    @Override
    public int getIFrameInterval() {
        return iFrameInterval;
    }

    native boolean encodeFrame(ByteBuffer yuv, int seq, ByteBuffer lowdata);

    long lastTimestamp;
    long timestamp;

    @Override
    public void notifyEncoder() {
        notifyEncodeThread();
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Resets to the empty state: the next copyToInput starts on bufferA, and any frame not yet
     * swapped is lost.
     */
    void clearPending() {
        lock.lock();
        pendingFrameCount = 0;
        inputBuffer = null;
        lock.unlock();
    }

    boolean hasPendingFrame() {
        // Unlocked early exit for the empty case; the count itself is read under the lock.
        if (inputBuffer == null)
            return false;
        boolean ret = false;
        lock.lock();

        if (pendingFrameCount > 0)
            ret = true;
        lock.unlock();

        return ret;
    }

    void swapBuffers() {
        if (inputBuffer == null)
            return;
        lock.lock();
        // With no pending frame, readyBuffer keeps its previous value.
        if (pendingFrameCount > 0) {
            readyBuffer = inputBuffer;
            // Alternates between bufferA and bufferB so the published buffer is not the one the
            // next copy writes into.
            if (inputBuffer == bufferA)
                inputBuffer = bufferB;
            else
                inputBuffer = bufferA;
            pendingFrameCount = 0;
        }
        lock.unlock();
    }

    void clearOutput() {
        readyBuffer = null;
    }
}

package com.duowan.mobile.media;

import com.duowan.mobile.codec.EncodeCallback;

import java.nio.ByteBuffer;

/**
 * Stand-in for the media engine's native core object: the video encoder, rate control, statistics and
 * the video link. No codec or network is run: the "encoder" hands each captured frame back whole as a
 * key frame, sent video is only counted, and the settings are kept for reading back. It lets the
 * engine's Java code run.
 * The same core is imported as com.duowan.mobile.core.Reporter and com.duowan.mobile.report.Reporter;
 * callers are pointed here.
 */
public final class Reporter {

    /** Told of each decoded video frame (YUV 4:2:0). */
    public interface DecodedFrameListener {
        void onDecodedFrame(ByteBuffer frame, int encoderType, int appType);
    }

    public static volatile boolean congestionControlEnabled;
    public static volatile boolean videoInterleaveEnabled;
    public static volatile int congestionControlMode;
    public static volatile DecodedFrameListener decodedFrameListener;
    public static final LossStatistics lossStatistics = new LossStatistics();

    private static final Reporter sInstance = new Reporter();
    private static final Encoder sEncoder = new Encoder();
    private static final RateControl sRateControl = new RateControl();
    private static final Statistics sStatistics = new Statistics();
    private static final Connection sConnection = new Connection();
    private static volatile boolean sLoopback;

    private volatile float voiceResentRate;
    private volatile boolean fecVideo;
    private volatile boolean p2pInServer;
    private volatile boolean p2pVideo;
    private volatile boolean caller;
    private volatile long videoBytesSent;

    private Reporter() {
    }

    public static Reporter getInstance() {
        return sInstance;
    }

    public static Encoder encoder() {
        return sEncoder;
    }

    public static Encoder getEncoder() {
        return sEncoder;
    }

    public static RateControl rateControl() {
        return sRateControl;
    }

    public static Statistics getStatistics() {
        return sStatistics;
    }

    public static Connection getConnection() {
        return sConnection;
    }

    /** Sent video comes back as received video. */
    public static void setLoopback(boolean enable) {
        sLoopback = enable;
    }

    /** The share of voice packets sent again in the last period (0..1). */
    public void setVoiceResentRate(float rate) {
        voiceResentRate = rate;
    }

    public float getVoiceResentRate() {
        return voiceResentRate;
    }

    public boolean isX264InterleaveMode() {
        return videoInterleaveEnabled;
    }

    public void enableFecVideo(boolean enable) {
        fecVideo = enable;
    }

    public void enableP2pInServer(boolean enable) {
        p2pInServer = enable;
    }

    public void enableP2pVideo(boolean enable) {
        p2pVideo = enable;
    }

    public void setIsCaller(boolean isCaller) {
        caller = isCaller;
    }

    /** Counts a shown video frame. */
    public void onVideoFrame() {
        sStatistics.frames++;
    }

    /** Sends one encoded frame: counted only (no video link here). */
    public void sendVideoData(int encodeType, int timestamp, int size, int width, ByteBuffer data) {
        videoBytesSent += size;
        sStatistics.bytesSent += size;
    }

    /** Frame dumps for debugging: not written by this stand-in. */
    public void setFrameWriter(boolean localOrRemote, String statsFileName, String yuvFileName) {
    }

    /** The video encoder: hands each frame back whole, as a key frame. */
    public static final class Encoder {
        private EncodeCallback callback;
        private int rateControlMethod;
        private int type;
        private int width;
        private int height;
        private int picWidth;
        private int picHeight;
        private int codeRate;
        private int frameRate;
        private long encodeBytes;
        private boolean open;

        public void setCallback(EncodeCallback callback) {
            this.callback = callback;
        }

        public void setRateControlMethod(int method) {
            rateControlMethod = method;
        }

        public synchronized void open(int type, int width, int height, int picWidth, int picHeight, int codeRate, int frameRate) {
            this.type = type;
            this.codeRate = codeRate;
            this.frameRate = frameRate;
            resetSize(width, height, picWidth, picHeight);
            open = true;
        }

        public synchronized void resetSize(int width, int height, int picWidth, int picHeight) {
            this.width = width;
            this.height = height;
            this.picWidth = picWidth;
            this.picHeight = picHeight;
        }

        public void encode(byte[] frame) {
            EncodeCallback cb;
            synchronized (this) {
                if (!open || frame == null) {
                    return;
                }
                encodeBytes += frame.length;
                cb = callback;
            }
            sStatistics.encodeCount++;
            if (cb != null) {
                cb.onVideoEncodeCallBack(true, ByteBuffer.wrap(frame), frame.length, width, height,
                        (int) System.currentTimeMillis());
            }
        }

        public synchronized void release() {
            open = false;
        }

        public int getCodeRate() {
            return codeRate;
        }

        public int getFrameRate() {
            return frameRate;
        }

        /** Every frame is a key frame here. */
        public int getIFrameInterval() {
            return 1;
        }

        public synchronized long getEncodeBytes() {
            return encodeBytes;
        }
    }

    /** Rate control: the code rate range and the frame rate the encoder works with. */
    public static final class RateControl {
        private static final int DEFAULT_FRAME_RATE = 15;
        private int initCodeRate;
        private int minCodeRate;
        private int maxCodeRate;

        public void setInitCodeRate(int codeRate) {
            initCodeRate = codeRate;
        }

        public void setCodeRateRange(int min, int max) {
            minCodeRate = min;
            maxCodeRate = max;
        }

        public int getFrameRate() {
            return DEFAULT_FRAME_RATE;
        }

        public void onFrameCaptured() {
            sStatistics.cameraCapCount++;
        }
    }

    /** Counters of the video engine. */
    public static final class Statistics {
        volatile int cameraCapCount;
        volatile int encodeCount;
        volatile int frames;
        volatile long bytesSent;

        /** Sent bandwidth estimate; no link here, so 0. */
        public int getBandwidth() {
            return 0;
        }

        public int getCameraCapCount() {
            return cameraCapCount;
        }

        public int getEncodeCount() {
            return encodeCount;
        }
    }

    /** Received video packet counts. */
    public static final class LossStatistics {
        public int getLossCount() {
            return 0;
        }

        public int getReceivedCount() {
            return 0;
        }
    }

    /** The video link. */
    public static final class Connection {
        public int getRtt() {
            return 0;
        }
    }
}

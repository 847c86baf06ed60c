/*
 * Detects acoustic echo by pairing played (far) audio with recorded (near) audio, one 320-byte
 * frame at a time. processFar splits far audio into frames and queues them; processNear takes one
 * queued far frame for each near frame, feeds both to the native detector and reads a delay
 * estimate. handleDelay watches those estimates, and once enough stay close it stores the delay,
 * tells the listener and stops detection. startDetectProcess must run first, and far audio is only
 * queued after the first processNear call. The public methods are synchronized and share the
 * queue, the counters and the native state.
 */
package com.duowan.mobile.xiaomi.media;

import com.duowan.mobile.util.Logger;
import java.io.FileOutputStream;
import java.util.LinkedList;

public class AudioEchoDetector {
    private static final boolean DEBUG = false;
    private final static int DELAY_RANGE = 16;//max difference from the last non-zero delay
    private final static int MIN_LOSS_DETECT_COUNT = 5;//echo detected count
    private final static int MAX_CONTINUE_ZERO_COUNT = 3;//continuously reported delay zero
    private final static int MAX_CONTINUE_COUNT = 15;//15 times of recording reported delay
    /**
     * Public and not final; AEC_FRAME_BYTES is computed once when the class loads and does not
     * follow later changes to this field.
     */
    public static int AEC_FRAME_SAMPLE = 160;
    public static final int AEC_FRAME_PERIOD = 10;//ms
    /**
     * 160 samples times 2 bytes gives 320 bytes; 160 samples at the 16000 Hz passed to nStart is
     * 10 ms, which matches AEC_FRAME_PERIOD.
     */
    public static int AEC_FRAME_BYTES = AEC_FRAME_SAMPLE * 2;
    /**
     * Created eagerly, so every caller shares one detector and its native state.
     */
    private static AudioEchoDetector mInstance = new AudioEchoDetector();

    // for audio file record
    private FileOutputStream mFarFile = null;
    private FileOutputStream mNearFile = null;

    // fields to aec
    public LinkedList<byte[]> mBufferedData = new LinkedList<byte[]>();
    private boolean isDetectProcessRunning = false;
    private EchoReportListener mResultListener = null;
    /**
     * Set by the first processNear call; until then processFar drops far audio, so the queue only
     * starts filling once recording is active.
     */
    private boolean startRecord = false;

    // calculate params
    private int continueZeroCount = 0;
    private int lastNonZeroDelay = 0;
    private int continueCount = 0;
    private int lossDectectCount = 0;

    /**
     * Uid of the far player whose audio is queued; 0 means no player is bound yet.
     */
    private int mLastUid = 0;

    // report delay
    private int mReportDelay = 0;
    
    public static AudioEchoDetector getInstance() {
        return mInstance;
    }

    /**
     * Returns true once echo is confirmed. A non-zero delay counts as a match only if a previous
     * non-zero delay exists, at most 3 zeros came between them, and the two differ by no more than
     * 16. For example, 100 only seeds the reference, and 104, 98, 110, 105, 101 make five matches,
     * which reports 101. A delay that differs by more than 16 does not clear earlier matches; it
     * only becomes the new reference.
     */
    private boolean handleDelay(int delay) {
        boolean delayleak = false;
        
        continueCount++;
        
        if (delay == 0) {// delay report zero
            continueZeroCount++;
        } else {
            if (lastNonZeroDelay > 0 && continueZeroCount <= MAX_CONTINUE_ZERO_COUNT
                    && Math.abs(delay - lastNonZeroDelay) <= DELAY_RANGE) {
                lossDectectCount++;
                if (lossDectectCount >= MIN_LOSS_DETECT_COUNT) {
                    Logger.e("yy-media", "echo detected!!!");
                    mReportDelay = delay;
                    if (mResultListener != null) {
                        mResultListener.reportEcho(delay);
                    }
                    delayleak = true;

                }

            }
            // Each non-zero delay becomes the new reference, so drift is measured against the
            // previous estimate rather than the first one.
            continueZeroCount = 0;
            lastNonZeroDelay = delay;
        }

        Logger.e("yy-media", "calculate delay=" + delay + ",continuecount=" + continueCount + ",lossDetectCount="
                + lossDectectCount);

        // Counts delay reports, not frames, because frames with delay -1 never reach this method.
        // Every 15 reports all counters clear, so the five matches must fall within one window of
        // 15.
        if (continueCount == MAX_CONTINUE_COUNT) {// continue 15 times without delay leak, reset
            resetStat();
        }

        return delayleak;

    }

    /**
     * Stops the detection process.
     */
    public synchronized void stopDetectProcess() {
        // The listener is cleared so that no report arrives after stopping. processNear calls this
        // method while it already holds the lock.
        if (isDetectProcessRunning) {
            Logger.e("yy-media", "stopDetectProcess.");

            isDetectProcessRunning = false;
            nStop();
            
            reset();
            
            startRecord = false;
            mResultListener = null;
        }
    }

    /**
     * Starts the detection process and initializes the native detector.
     */
    public synchronized void startDetectProcess(EchoReportListener eListener) {
        // The queue and counters are reset before nStart, so frames left from an earlier run never
        // reach the new native session.
        if (!isDetectProcessRunning) {
            Logger.e("yy-media", "startDetectProcess.");
            isDetectProcessRunning = true;
            startRecord = false;
            this.mResultListener = eListener;
            reset();
            // Frame size of 160 samples, 16000 Hz, one channel.
            nStart(AEC_FRAME_SAMPLE, 16000, 1);
        }
    }

    private void resetStat() {
        continueCount = 0;
        lossDectectCount = 0;
        continueZeroCount = 0;
        lastNonZeroDelay = 0;
    }

    /**
     * Also unbinds the far player and resets the native detector, so the next far audio can come
     * from any uid.
     */
    private void reset() {
        resetStat();
        mBufferedData.clear();
        mLastUid = 0;
        nReset();
    }

    /**
     * A uid of 0 is always accepted. If the first audio comes with uid 0, mLastUid stays 0 and
     * later audio from any uid is accepted.
     */
    public synchronized void processFar(int uid, byte[] audioData, int dataLen) {
        if (isDetectProcessRunning && startRecord) {
            if (mLastUid != 0 && uid != 0 && uid != mLastUid) {// data of another player is ignored
                return;
            }
            int offset = 0;
            if (mLastUid == 0) {
                mLastUid = uid;
            }

            int step = AEC_FRAME_BYTES;
            // A whole buffer is rejected unless its length is a multiple of 320; for example, 640
            // queues two frames and 500 queues nothing.
            if (dataLen % step != 0) {
                Logger.e("yy-media", "processFar, bad input bufLen=" + dataLen + ",AEC_FRAME_BYTES=" + AEC_FRAME_BYTES);
                return;
            }

            while (offset < dataLen) {
                // Each frame is copied, so the queued data no longer depends on audioData after
                // this call returns.
                byte[] data = new byte[step];
                System.arraycopy(audioData, offset, data, 0, step);
                mBufferedData.add(data);

                offset += step;
            }

        }
    }

    /**
     * For example, dataLen 960 needs at least 3 queued far frames. With fewer, the counters are
     * cleared and the near audio is dropped, while the queue is kept. A trailing partial frame is
     * ignored: 1000 bytes process 3 frames.
     */
    public synchronized void processNear(byte[] audioData, int dataLen) {
        if (isDetectProcessRunning) {
            if (startRecord == false) {
                startRecord = true;
            }
            int offset = 0;
            int step = AEC_FRAME_BYTES;
            int needCount = dataLen / step;
            int currCount = mBufferedData.size();
            if (currCount < needCount) {
                resetStat();
                return;
            }
            while (offset + step <= dataLen) {
                // Cannot return null here, because the size check above guarantees enough queued
                // frames.
                byte[] data = mBufferedData.poll();
                nProcessFar(data, 0, step);
                nProcessNear(audioData, offset, step);
                int delay = nGetDelay();
                // -1 means no estimate and is skipped; 0 still goes to handleDelay.
                if (delay > -1) {
                    if (handleDelay(delay)) {
                        // The break stops any further frames from being fed to the native detector
                        // after nStop.
                        stopDetectProcess();
                        break;
                    }
                }
                offset += step;
            }
        }

    }

    /**
     * Also resets when both uids are 0, and it does so even while detection is stopped.
     */
    public synchronized void removePlayer(int uid) {
        //if the player same as data included player,clear the buffered data
        if (mLastUid == uid) {
            Logger.e("yy-media", "reset data");
            reset();
        }

    }

    /**
     * Stays set after detection stops until resetReportDelay is called; this method is not
     * synchronized.
     */
    public int queryReportDelay() {

        return this.mReportDelay;
    }

    public void resetReportDelay() {
        mReportDelay = 0;

    }

    private native void nStart(int frameSize, int sampleRate, int channelCount);

    private native void nStop();

    private native void nProcessFar(byte[] audioData, int offset, int dataLen);

    private native void nProcessNear(byte[] audioData, int offset, int dataLen);

    private native int nGetDelay();

    private native void nReset();

}

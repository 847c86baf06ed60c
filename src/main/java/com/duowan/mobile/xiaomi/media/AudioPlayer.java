/*
 * Plays one remote user's voice stream. putData feeds received frames into a jitter buffer, and
 * ReadTask drains it one frame at a time: it decodes voice packets natively, fills gaps with empty
 * packs and reports MUTE_ME or UNMUTE_ME through the state handler. Decoded PCM held in result
 * goes through callback in one of two ways. When playing is true it goes straight to an AudioTrack
 * (YYPlayer); otherwise it goes into an eight-slot ring of 640-byte frames that an external
 * playout drains with peek and poll. setupPlayer must run before play or putData, because it
 * prepares the decoder, the track and the jitter buffer. Lifetime is reference counted through
 * acquire and release, and the static counters are shared by every player.
 */
package com.duowan.mobile.xiaomi.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.util.SparseIntArray;

import com.duowan.mobile.average.Averageable;
import com.duowan.mobile.average.SlidingAverage;
import com.duowan.mobile.stat.delay.VoiceDelay;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.MediaConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * In playing mode, play starts a WorkingThread that runs ReadTask until running is cleared, then
 * runs TimeoutTask to tear everything down. In external mode, peek and poll run ReadTask on the
 * caller's own thread, and stop does the teardown itself.
 */
public final class AudioPlayer {

    private static final int                      EMPTYFRAMEWRITECOUNT           = 24;

    /**
     * At PLAYER_SAMPLER_RATE with 16-bit mono samples, 640 bytes is 320 samples, which is 20 ms
     * and matches MS_PER_FRAME.
     */
    private static final int                      FRAME_SIZE                     = 640;

    public final static int                       MEDIA_TYPE_VOICE_CALL          = 100;

    public final static int                       MEDIA_TYPE_STREAM_MUSIC        = 101;
    /**
     * Multiplied by framePerPackage in initAudio to get packet duration, which turns the VAD
     * thresholds from ms into packet counts.
     */
    private static final int                      MS_PER_FRAME                   = 20;

    /**
     * MUTE_ME, REMOVE_ME and UNMUTE_ME are the codes passed to stateHandler.stateChange together
     * with the uid.
     */
    public final static int                       MUTE_ME                        = 10;

    public final static int                       PLAYER_SAMPLER_RATE            = 16000;

    public final static int                       PLAYER_STREAM_TYPE             = AudioManager.STREAM_VOICE_CALL;
    /**
     * The ring fill level is computed as (frontPosition - endPosition + QUEUE_SIZE) % QUEUE_SIZE;
     * for example front 2 and end 6 give 4 queued frames.
     */
    private static final int                      QUEUE_SIZE                     = 8;

    public final static int                       REMOVE_ME                      = 9;

    /**
     * peek returns one of these two: STATE_NOT_PLAY means ReadTask found the jitter buffer not
     * ready (type 4) while in external mode.
     */
    public final static int                       STATE_FRAME_READY              = 0;
    public static final int                       STATE_NOT_PLAY                 = 1;
    private static final String                   TAG                            = "yy-player";
    public final static int                       UNMUTE_ME                      = 11;

    /**
     * Milliseconds ReadTask sleeps before polling the jitter buffer again when it reports type 4
     * in playing mode.
     */
    private static final int                      queryPlayBufferInterval        = 10;

    /**
     * Latest sliding average of jitter buffer size, written by putData of whichever player ran
     * last.
     */
    public static int                             avgJbSize;
    public static AtomicInteger                   StatPlayNum                    = new AtomicInteger();              // 播放音频次数
    public static AtomicInteger                   StatLossNum                    = new AtomicInteger();              // 跳帧次数
    public static AtomicInteger                   StatDiscardNum                 = new AtomicInteger();              // 丢帧次数
    public static AtomicInteger                   StatJitterLen                  = new AtomicInteger();              // jitter长度

    public static AtomicInteger                   StatVoiceAllNum                = new AtomicInteger();
    public static AtomicInteger                   StatVoiceDupNum                = new AtomicInteger();
    public static int                             LinkCount                      = 0;
    public static int                             playTimeAll                    = 0;
    public static int                             notPlayCount                   = 0;
    /**
     * recoverCount is compared against this in callback. With framePerPackage 4 and threshold 5,
     * the first empty pack raises recoverCount to 4 and the second raises it to 8. From then on,
     * queued frames are marked empty until a decode succeeds.
     */
    private static int                            DEFAULT_RECOVER_COUNT_THRESHOLD = 5;
    static int                                    recoverCountThreshold          = DEFAULT_RECOVER_COUNT_THRESHOLD;

    /**
     * Static, so the new threshold applies to every player.
     */
    public static void setRecoverCountThreshold(int threshold) {
        recoverCountThreshold = threshold;
    }

    private native int SetVolLevel(int vol);

    /**
     * Consumes size bytes of PCM from result. When enabled, sound is on and playing is true, the
     * bytes go to the AudioTrack and the buffered ms from writeData is returned. When enabled with
     * sound on in external mode, they are sliced into the ring. When not playing and (disabled or
     * sound off), one empty slot is queued. Any other case drops the data; every case except the
     * first returns 0.
     */
    private final int callback(int size) {
        int writed;
        if (enable && mSoundOn && playing) { // this frame will not be lost in this case
            AudioEchoDetector.getInstance().processFar(uid, result, size);
            // Each 2-byte sample is written twice as a left/right pair, so bytes a,b become
            // a,b,a,b and the output is size*2 bytes; mStereoData is twice the size of result for
            // this reason.
            if (MediaConfig.getInstance().isStereo()) { // sorry, need stereo
                for (int i = 0, j = 0; i < size; i += 2, j += 4) {
                    mStereoData[j] = result[i];
                    mStereoData[j + 1] = result[i + 1];
                    mStereoData[j + 2] = result[i];
                    mStereoData[j + 3] = result[i + 1];
                }
                writed = mPlayer.writeData(mStereoData, size * 2);
            } else {
                writed = mPlayer.writeData(result, size);
            }
        }
        else if (enable && mSoundOn) { // some frames may lost in this case
            int bytesCopied = 0;
            // Loops while carried bytes plus unread new bytes still make a full frame. For
            // example, with remainingLen 200 and size 1000, 200 carried bytes and 440 new bytes
            // form one frame. Then 440+640 exceeds 1000, so the loop stops and 560 bytes are
            // carried.
            while (bytesCopied + FRAME_SIZE - remainingLen <= size) {
                int offset = 0;
                if (remainingLen != 0) {
                    /* Have some remaining samples. */
                    System.arraycopy(remaining, 0, oneFrame, offset, remainingLen);
                    offset = remainingLen;
                    remainingLen = 0;
                }
                System.arraycopy(result, bytesCopied, oneFrame, offset, FRAME_SIZE - offset);
                bytesCopied = bytesCopied + FRAME_SIZE - offset;
                // While recovering, the slot is only flagged, so poll hands out emptyFrame and the
                // slot's stale bytes are never returned.
                if (recoverCount >= recoverCountThreshold) { // recovering
                    emptyAudio[frontPosition] = true;
                } else {
                    emptyAudio[frontPosition] = false;
                    System.arraycopy(oneFrame, 0, audioQueue[frontPosition], 0, FRAME_SIZE);
                }
                // The write index advances without comparing against endPosition.
                frontPosition = ((frontPosition + 1) % QUEUE_SIZE);
            }
            // Bytes that do not fill a whole frame are kept in remaining for the next call;
            // remainingLen never exceeds FRAME_SIZE - 1 because the loop runs while a full frame
            // is still available. If the loop did not run, the new bytes are appended after the
            // carried ones.
            if (bytesCopied != size) {
                System.arraycopy(result, bytesCopied, remaining, remainingLen, size - bytesCopied);
                remainingLen += size - bytesCopied;
            }
            writed = 0;
        }
        else if (!playing) {
            // One empty slot is queued per call regardless of size, so poll hands out silence at
            // the rate this is called.
            emptyAudio[frontPosition] = true;
            frontPosition = ((frontPosition + 1) % QUEUE_SIZE);
            writed = 0;
        }
        else {
            writed = 0;
        }
        return writed;
    }

    private synchronized native void createAecmHandle(final int uid);

    public static native void enableRecFile(boolean enable);

    /**
     * In playing mode, cleanup is left to the working thread's TimeoutTask; otherwise the jitter
     * buffer and native state are torn down here and REMOVE_ME is sent.
     */
    private void stop() {
        Logger.info(TAG, "[audioplayer]begin stopping, uid:" + uid);

        if (playing) {
            // Clearing running ends ReadTask's loop. If the thread is still waiting in
            // startSignal.await, the interrupt makes it skip both tasks.
            running = false;
            if (null != mWorkingThread) {
                mWorkingThread.interrupt();
                try {
                    // Joining means that by the time stop returns, TimeoutTask has already
                    // released the track and sent REMOVE_ME.
                    mWorkingThread.join();
                } catch (final InterruptedException ex) {
                    Logger.warn(TAG, "[audioplayer]stop interrupt:", ex);
                }
            }
        } else {
            jb.reset();
            nativeDelete();

            if (null != stateHandler) {
                stateHandler.stateChange(uid, REMOVE_ME);
                Logger.debug(TAG, "[audioplayer]notify REMOVE_ME, uid:" + uid);
            }
        }
        this.readStopTime = SystemClock.uptimeMillis();
        // Static and overwritten by every stop: milliseconds between this player's last play() and
        // now.
        AudioPlayer.playTimeAll = (int) (readStopTime - readStartTime);
        MediaCallOverStat.onPlayerStop();

        Logger.debug(TAG, "[audioplayer]stopped, uid:" + uid);
    }

    /**
     * refCount starts at 1 for the creator; each acquire must be matched by a release or stop
     * never runs.
     */
    public void acquire() {
        refCount.incrementAndGet();
    }

    /**
     * Decodes one packet.
     * 
     * @param inByteData
     * @param inByteLen
     * @return 0 when nothing was decoded
     */
    native int decode(final byte[] inByteData, final int inByteLen);

    /**
     * Called from ReadTask.writeEmptyData with framePerPackage whenever there is no decoded voice
     * to play.
     */
    native int emptypack(int num);

    public long getActiveTimestamp() {
        return mActiveTimestamp;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Used by external playout to check readiness. Only when the ring is empty does it run
     * ReadTask once on the caller's thread, which pulls one jitter-buffer frame. If that frame is
     * type 4, state becomes STATE_NOT_PLAY and 1 is returned; otherwise 0 is returned.
     * totalBytesInBuffer is stored so jb.getFrame sees the caller's buffered amount.
     */
    public int peek(int totalBytesInBuffer) {
        int result = 0;
        leftBytesInBuffer = totalBytesInBuffer;
        if (((frontPosition - endPosition + QUEUE_SIZE) % QUEUE_SIZE) == 0) {
            // Queue empty
            state = STATE_FRAME_READY;
            // If running is false the loop does not execute and state stays STATE_FRAME_READY.
            mReadTask.run();
            result = state;
        }
        return result;
    }

    /**
     * running must be set first: in external mode nothing else starts ReadTask, and peek and poll
     * need it true to pull frames. In playing mode the AECM handle is created before the thread so
     * ReadTask can release it on exit.
     */
    public void play() {
        running = true;
        this.readStartTime = SystemClock.uptimeMillis();
        if (playing) {
            createAecmHandle(uid);
            setAPEnabled(playing);
            startWorkingThread();
        }
    }

    /**
     * Returns the next ring slot. If the ring is empty, one jitter-buffer frame is pulled first.
     * The shared zero-length emptyFrame is returned when the ring stays empty or the slot was
     * flagged empty. A returned slot is the ring's own array, so its bytes stay valid only until
     * callback refills that slot.
     */
    public byte[] poll() {
        // Resetting to -1 tells jb.getFrame that no buffered-byte figure comes with this pull,
        // unlike peek.
        leftBytesInBuffer = -1;
        byte[] data;
        int queueSize = ((frontPosition - endPosition + QUEUE_SIZE) % QUEUE_SIZE);
        if (queueSize == 0) {
            // Queue empty
            mReadTask.run();
            queueSize = ((frontPosition - endPosition + QUEUE_SIZE) % QUEUE_SIZE);
        }
        if (queueSize == 0) {
            data = emptyFrame;
        } else {
            if (emptyAudio[endPosition]) {
                data = emptyFrame;
                endPosition = ((endPosition + 1) % QUEUE_SIZE);
            } else {
                data = audioQueue[endPosition];
                endPosition = ((endPosition + 1) % QUEUE_SIZE);
            }
        }
        return data;
    }

    final native void nativeDelete();

    /**
     * This getter and the two below read and clear their counter, so each call reports only what
     * happened since the previous call.
     */
    public final int getDiscardPackage() {
        final int num = discardPackageCount;
        discardPackageCount = 0;
        return num;
    }

    public final int getJitterLen() {
        // jb is created by setupPlayer, so before that this reports 0.
        final int size = jb == null ? 0 : jb.size();
        return size;
    }

    public final int getMissingPackage() {
        final int num = missingPackageCount;
        missingPackageCount = 0;
        return num;
    }

    public final int getNormalPackage() {
        final int num = normalPackageCount;
        normalPackageCount = 0;
        return num;
    }

    /**
     * Inserts a received frame and refreshes statistics. putFrame returns how many frames the
     * buffer dropped, and the current size feeds a 120-sample sliding average published in
     * avgJbSize. Any exception, such as jb still being null before setupPlayer, is swallowed, and
     * the stats for that frame are skipped.
     */
    public void putData(final VoiceFrame frame) {
        try {
            int discardNum = jb.putFrame(frame);
            int jbSize = jb.size();
            StatJitterLen.set(jbSize); // stats
            AudioPlayer.this.discardPackageCount += discardNum;
            StatDiscardNum.addAndGet(discardNum);
            AvgJbSize result = new AvgJbSize(this);
            result.jbSize = jbSize;
            mAvgJbSize.add(result);
            avgJbSize = mAvgJbSize.getAverage().jbSize;
        } catch (Exception e) {
        }
    }

    /**
     * stop runs only on the transition to zero; later releases push the count negative without
     * stopping again.
     */
    public void release() {
        if (refCount.decrementAndGet() == 0) {
            Logger.info(TAG, "AuidoPlayer for uid " + uid + " stop");
            stop();
        }
    }

    public void setConnectionStatusRender(ConnectionStatusRender connectionStatusRender) {
        jb.setConnectionStatusRender(connectionStatusRender);
    }

    public void setHandler(PlayerStateChangeHandler handler) {
        stateHandler = handler;
    }

    public void setIReqMissingPacket(ReqPacketListener reqMissingPacket) {
        mReqMissingPacket = reqMissingPacket;
    }

    /**
     * Sets the playout volume level.
     * 
     * @param vol
     *            volume level, -10 to 10
     * @return false when the level is out of range
     */
    public boolean setVolume(int vol) {
        // The range check is inclusive, so 10 is applied while 11 returns false without reaching
        // the native call.
        boolean ret = true;
        if (vol >= -10 && vol <= 10) {
            SetVolLevel(vol);
        } else {
            ret = false;
            Logger.warn(TAG, "[audio]Vol level " + vol + " out of range (-10, 10)");
        }
        return ret;
    }

    public void setupIndex(int index) {
        this.mIndex = index;
    }

    /**
     * @param codec
     *            decoder codec id
     * @param prefetch
     *            prefetch of the jitter buffer
     * @param capacity
     *            capacity of the jitter buffer
     * @param cfg
     *            cfg.MuteThresMs:
     *            mute me when I haven't talked over cfg.MuteThresMs
     *            cfg.VoiceThresMs:
     *            unmute me when I've talked over cfg.VoiceThresMs
     * @param frameNumPerPacket
     *            frames per packet for split silk voice
     * @return false when the player could not be set up
     */
    public boolean setupPlayer(int codec, int prefetch, int capacity, boolean voiceSplited, VadConfig cfg,
            int frameNumPerPacket) {
        // The fields must be stored first: initAudio reads voiceSplited, and prepareJitterBuffer
        // reads mPrefetch and mCapacity. initAudio must also precede prepareJitterBuffer because
        // it sets minLeftBytesInBuffer. An unknown codec throws inside initAudio, so the result is
        // false and jb is not created.
        this.codec = codec;
        this.voiceSplited = voiceSplited;
        mPrefetch = prefetch;
        mCapacity = capacity;
        prepareDecoder(codec);
        boolean result;
        try {
            mPlayer.initAudio(codec, cfg, frameNumPerPacket);
            prepareJitterBuffer();
            result = true;
        } catch (final RuntimeException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public void updateActiveTimestamp() {
        // Wall-clock milliseconds, returned unchanged by getActiveTimestamp.
        mActiveTimestamp = System.currentTimeMillis();
    }

    /**
     * Owns the AudioTrack and tracks how much written audio is still unplayed.
     */
    final Player              mPlayer                  = new Player(this);

    /** samples written to the audio track */
    int                       audioDataWritePos        = 0;                                // unit: samples(16bits)
    private int               audioDataPlayPos         = 0;
    /**
     * Set by initAudio or initBuffer to one and a half frames per channel (640-byte frames, mono:
     * 960). It is passed twice to the jitter buffer's constructor.
     */
    int                       minLeftBytesInBuffer     = 0;
    private int               nativePointer            = 0;

    /**
     * Scratch PCM buffer whose first size bytes callback consumes.
     */
    private byte[]            result                   = new byte[10 * 1024];

    private byte[]            mStereoData              = new byte[20 * 1024];

    /**
     * Starts as the inverse of MediaConfig's external-playout flag and selects between the
     * AudioTrack path and the ring path throughout.
     */
    boolean                   playing                  = !MediaConfig.getInstance().isExternalPlayout();
    /**
     * Grows only in external mode through writeEmptyData and resets to 0 after each successful
     * decode.
     */
    int                       recoverCount             = 0;                                       // 连续丢包计数
    /**
     * Holds the tail of a chunk shorter than FRAME_SIZE until the next callback completes the
     * frame.
     */
    private byte              remaining[]              = new byte[FRAME_SIZE];
    private int               remainingLen             = 0;
    private byte[][]          audioQueue               = null;
    private boolean[]         emptyAudio               = null;
    /**
     * Write index advanced by callback; endPosition is the read index advanced by poll.
     */
    private int               frontPosition            = 0;                                       //
    private int               endPosition              = 0;                                       // poll point
    private byte[]            oneFrame                 = null;                                    // Push one frame a
                                                                                                  // time
    private byte[]            emptyFrame               = new byte[0];
    /**
     * Set by peek and reset to -1 by poll; volatile so ReadTask on the working thread sees the
     * latest value.
     */
    volatile int              leftBytesInBuffer        = -1;                                      // for queue delay
                                                                                                  // calculate

    /** per-codec config **/
    int                       timeoutThreshold         = 0;
    /**
     * fillTime, mEmptyFrameLength and frameBytes are set per codec by initAudio.
     */
    int                       fillTime                 = 0;
    int                       mEmptyFrameLength        = 0;
    int                       frameBytes               = 0; // 一帧的字节数
    // stats
    private long              timeTAG                  = 0;
    public int                codec                    = -1;
    private int               mIndex                   = 0;
    private int               totalPackageCount        = 0;

    // 丢包数
    int                       missingPackageCount      = 0;
    // 正常帧数
    int                       normalPackageCount       = 0;
    /**
     * Incremented by putData and read-and-cleared by getDiscardPackage.
     */
    private int               discardPackageCount      = 0;
    int                       framePerPackage          = 0;
    int                       notPlayPackageCount      = 0;
    private long              rtt                      = 0;
    private long              rttwithjb                = 0;
    /**
     * Volatile because play and stop write it on other threads while ReadTask's loop reads it.
     */
    public volatile boolean   running                  = false;
    private long              timeGap                  = 0;
    private int               remoteTimeTAG            = 0;
    boolean                   voiceSplited             = false;
    private long              readStartTime;
    private long              readStopTime;
    /******************* Jitter Buffer **********************/
    IJitterBuffer             jb                       = null;
    /**
     * A window of 120 samples; the two extra AvgJbSize instances are the accumulators
     * SlidingAverage works with.
     */
    public SlidingAverage<AvgJbSize> mAvgJbSize        = new SlidingAverage<AvgJbSize>(120, new AvgJbSize(
                                                               this), new AvgJbSize(this));
    /******************* VAD **********************/
    int                       mMuteThresCount;
    int                       mVoiceThresCount;
    /******************* mode status **********************/
    volatile int              state;                                                            // can not playing if
                                                                                                 // state is 1
    public int                mPrefetch                = 0;
    /**
     * mPrefetch and mCapacity are recorded by setupPlayer and read when the jitter buffer is
     * built.
     */
    public int                mCapacity                = 0;
    public boolean            enable                   = true;
    /**
     * Turned on by ReadTask at the first voice or missing packet; until then callback never writes
     * decoded audio.
     */
    public boolean            mSoundOn                 = false;

    /** ref counts **/
    private AtomicInteger     refCount                 = new AtomicInteger(1);

    /**
     * Receives REMOVE_ME, MUTE_ME and UNMUTE_ME; null checks everywhere make it optional.
     */
    PlayerStateChangeHandler  stateHandler             = null;

    int                       uid;

    private long              mActiveTimestamp         = System.currentTimeMillis();

    private int               mKeepPlayerAliveCount    = 0;

    /**
     * Shared between the working thread and, in external mode, peek and poll callers.
     */
    final ReadTask            mReadTask                = new ReadTask(this);

    final TimeoutTask         mTimeout                 = new TimeoutTask(this);

    private MissingPacketHandlerJB  mMissingPacketHandlerJB  = new MissingPacketHandlerJB(this);

    ReqPacketListener         mReqMissingPacket        = null;
    private WorkingThread     mWorkingThread           = null;
    /**
     * Filled in by WorkingThread before startWorkingThread returns.
     */
    int                       mWorkingThreadTid        = 0;

    /**
     * Allocates only the ring; the decoder, track and jitter buffer come from setupPlayer.
     */
    public AudioPlayer(final int	uid) {
        this.uid = uid;
        enable = true;
        audioQueue = new byte[QUEUE_SIZE][FRAME_SIZE];
        emptyAudio = new boolean[QUEUE_SIZE];
        oneFrame = new byte[FRAME_SIZE];
        Logger.debug("yy-media", "Create AudioPlayer " + uid + " for voice call");
    }

    private native boolean prepare(final int codec, final int mode, final int fs, final int nbChan,
            final int guaranteedBps, final int complexity);

    /**
     * Maps the public codec id to the native decoder setup; the boolean from prepare is not
     * checked.
     */
    private void prepareDecoder(final int codec) {
        // Codec ids unlisted here prepare nothing, and initAudio then throws for them.
        switch (codec) {
        case 2: // silk
            prepare(4, 0, 16000, 1, 16, 1);
            Logger.info(TAG, "[audio]decoder prepared:silk voice higher");
            break;
        case 5: // iLBC
            prepare(6, 38, 8000, 1, 16, 0);
            Logger.info(TAG, "[audio]decoder prepared:iLBC");
            break;
        case 0: // speex mode8
            prepare(0, 38, 8000, 1, 16, 8);
            Logger.info(TAG, "[audio]decoder prepared:speex mode8");
            break;
        case 21: // speex mode4
            prepare(0, 20, 8000, 1, 16, 4);
            Logger.info(TAG, "[audio]decoder prepared:speex mode4");
            break;
        case 23: // speex mode2
            prepare(0, 15, 8000, 1, 16, 2);
            Logger.info(TAG, "[audio]decoder prepared:speex mode2");
            break;
        case 7: // iSAC
            prepare(7, 10, 16000, 1, 16, 1);
            Logger.info(TAG, "[audio]decoder prepared:iSAC");
            break;
        }
    }

    private void prepareJitterBuffer() {

        // A new buffer is built each time, so calling setupPlayer again discards buffered frames
        // and stats.
        jb = new DummyJitterBuffer(mCapacity, mPrefetch, minLeftBytesInBuffer, minLeftBytesInBuffer);
        jb.setMissingPacketHandler(mMissingPacketHandlerJB);

    }

    final synchronized native void releaseAecmHandle(final int channel);

    final native void reset();

    private native void setAPEnabled(boolean enable);

    /**
     * Two latches form a handshake. The thread records its tid and sets its priority before
     * waiting on startSignal, then counts down doneSignal, so the caller resumes only after
     * mWorkingThreadTid is set. If the caller is interrupted while waiting, it returns without
     * that guarantee.
     */
    private void startWorkingThread() { // The caller waits until the working
                                        // thread has started and set
                                        // `mWorkingThreadTid'.
        CountDownLatch startSignal = new CountDownLatch(1), doneSignal = new CountDownLatch(1);

        mWorkingThread = new WorkingThread(this, startSignal, doneSignal);

        mWorkingThread.start();
        startSignal.countDown();

        try {
            doneSignal.await();
        } catch (Exception e) {
            assert (mWorkingThread != null);
        }
    }

    /**
     * Lets SlidingAverage keep a running total: sumTo adds a new sample and minusFrom removes an
     * outgoing one. divide writes the integer mean, so a sum of 25 over 4 samples gives 6.
     */
    public static class AvgJbSize implements Averageable<AvgJbSize> {

        final AudioPlayer audioPlayer;

        public int jbSize;

        public AvgJbSize(final AudioPlayer audioPlayer) {
            this.audioPlayer = audioPlayer;
        }

        @Override
        public void divide(int value, AvgJbSize dividend) {
            dividend.jbSize = jbSize / value;
        }

        @Override
        public void minusFrom(AvgJbSize minuend) {
            minuend.jbSize -= jbSize;
        }

        @Override
        public void reset() {
            jbSize = 0;
        }

        @Override
        public void sumTo(AvgJbSize augend) {
            augend.jbSize += jbSize;
        }

    }

    static class MissingPacketHandlerJB implements MissingPacketHandler {

        final AudioPlayer audioPlayer;

        private static final int RETRY_TIME = 3;
        private static final int MISSING_MAP_SIZE = 20;
        private SparseIntArray missingMap;

        MissingPacketHandlerJB(AudioPlayer audioPlayer) {
            super();
            this.audioPlayer = audioPlayer;
            missingMap = new SparseIntArray();
        }

        /**
         * Requests each missing sequence number at most RETRY_TIME times. The first report stores
         * 1 and requests; later reports request again while the count is below 3, so reports with
         * counts 1, 2 and 3 each trigger a request and later ones are ignored.
         */
        @Override
        public void missingPacket(int seq) {
            if (missingMap.indexOfKey(seq) >= 0) {
                // Already have.
                if (missingMap.get(seq) < RETRY_TIME) {
                    missingMap.put(seq, missingMap.get(seq) + 1);
                    if (audioPlayer.mReqMissingPacket != null)
                        audioPlayer.mReqMissingPacket.onReq(seq, audioPlayer.uid);
                }
            }
            else {
                missingMap.put(seq, 1);
                if (audioPlayer.mReqMissingPacket != null)
                    audioPlayer.mReqMissingPacket.onReq(seq, audioPlayer.uid);
            }
            // Clearing the whole map once it holds 21 entries, including the one just added, also
            // resets the retry counts of every sequence.
            if (missingMap.size() > MISSING_MAP_SIZE) {
                missingMap.clear();
            }
        }

    }

    /**
     * Mixes track writes with playback-head polling to estimate how many written samples are still
     * unplayed.
     */
    static final class Player {

        private YYPlayer player;

        final AudioPlayer audioPlayer;

        private int minSize;

        private int _bufferedPlaySamples;
        private int _bufferedRecSamples;
        private int _playPosition;

        Player(AudioPlayer audioPlayer) {
            super();
            this.audioPlayer = audioPlayer;
            minSize = 0;
            _bufferedPlaySamples = 0;
            _bufferedRecSamples = 0;
            _playPosition = 0;
        }

        private void pause() {
            try {
                player.pause();
            } catch (Exception e) {
                Logger.error(TAG, "[audio]audio track pause failed:", e);
            }
        }

        /**
         * Starting is skipped when the track failed to initialize, and exceptions are only logged.
         */
        private void play() {
            try {
                if (player.getState() == AudioTrack.STATE_INITIALIZED)
                    player.play();
            } catch (Exception e) {
                Logger.error(TAG, "[audio]audio track play failed:", e);
            }
        }

        /**
         * Any exception, including a track that was never created, is caught and printed, so
         * teardown continues.
         */
        final void releasePlayer() {
            try {
                player.flush();
                player.stop();
                player.release();
                audioPlayer.jb.showStat();
                Logger.info("yy-jitter", "[AudioPlayer.java]:play count=" + StatPlayNum.get());
                Logger.info("yy-stat", "[AudioPlayer]:player release");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * write decoded pcm data into the audio track
         *
         * @param dataSize
         * @return bufferd duration (ms), -1 when not all data was written
         */
        final int writeData(byte audioData[], int dataSize) {
            // A short write returns -1 and leaves the buffered estimate untouched.
            final int written = player.write(audioData, 0, dataSize);
            int result;

            if (written != dataSize) {
                result = -1;
                Logger.error(TAG, "[audio-player] written error! written=" + written + ", len=" + dataSize);
            } else {
                // Calculate buffered data(unplayed)
                _bufferedPlaySamples += written / (2 * player.getChannelCount());

                // Playback head and samples are counted in frames (per channel), which is why
                // written bytes are divided by 2 times the channel count.
                final int playHead = player.getPlaybackHeadPosition();
                // A head smaller than the last seen position means the track's counter restarted,
                // so progress is measured from zero.
                if (playHead < _playPosition) { // 播放点被重置
                    _playPosition = 0;
                }
                // If the head moved further than what was counted as buffered, nothing is left
                // unplayed; clamping keeps the estimate from going negative.
                if ((playHead - _playPosition) > _bufferedPlaySamples) {
                    // Playout is faster than expected
                    // Can happen when resuming from a pause,
                    // or if the buffer underruns for some reason
                    _bufferedPlaySamples = 0;
                } else {
                    // Subtract played samples
                    _bufferedPlaySamples -= (playHead - _playPosition);
                }
                _playPosition = playHead;
                // Converts samples to ms; for example 1600 buffered samples at 16000 Hz gives 100
                // ms.
                result = _bufferedPlaySamples * 1000 / player.getSampleRate();
            }
            return result;
        }

        /**
         * Configures per-codec timing and, in playing mode, creates and starts the track only
         * while player is null. In external mode player stays null, so each call reconfigures. An
         * unknown codec throws a RuntimeException, which setupPlayer turns into false.
         */
        public void initAudio(final int codec,
                final VadConfig cfg, final int frameNumPerPacket) {
            if (player == null) {
                _bufferedPlaySamples = 0;
                _bufferedRecSamples = 0;
                _playPosition = 0;

                int minFrameSize = 0;

                switch (codec) {
                    case 0: // speex
                        audioPlayer.fillTime = 70;
                        audioPlayer.mEmptyFrameLength = 2560;
                        audioPlayer.timeoutThreshold = 40000;
                        minFrameSize = 640;
                        audioPlayer.frameBytes = minFrameSize;
                        audioPlayer.framePerPackage = 4;
                        break;
                    case 5: // iLBC
                        audioPlayer.fillTime = 4 * 10;
                        audioPlayer.mEmptyFrameLength = 2 * audioPlayer.fillTime * 16;
                        audioPlayer.timeoutThreshold = 40000;
                        minFrameSize = 320;
                        audioPlayer.frameBytes = minFrameSize;
                        audioPlayer.framePerPackage = 4;
                        break;
                    case 2: // silk
                        audioPlayer.timeoutThreshold = 10000;
                        minFrameSize = 2 * 16 * 20;
                        audioPlayer.frameBytes = minFrameSize;
                        if (audioPlayer.voiceSplited) {
                            audioPlayer.fillTime = 38;
                            audioPlayer.mEmptyFrameLength = 640 * 2;
                            audioPlayer.framePerPackage = frameNumPerPacket;
                            Logger.info(TAG, "[audio]AudioPlayer-[SilkEx]frameNum=" + frameNumPerPacket);
                        } else {
                            audioPlayer.fillTime = 75;
                            audioPlayer.mEmptyFrameLength = 640 * 4;
                            audioPlayer.framePerPackage = 4;
                        }
                        break;
                    case 7: // iSAC
                        audioPlayer.fillTime = 5 * 10;
                        audioPlayer.mEmptyFrameLength = 960;
                        audioPlayer.timeoutThreshold = 40000;
                        minFrameSize = 480;
                        audioPlayer.frameBytes = minFrameSize;
                        audioPlayer.framePerPackage = 2;
                        break;
                    case 21: // speex mode4
                    case 23: // speex mode2
                        audioPlayer.fillTime = 70;
                        audioPlayer.mEmptyFrameLength = 2560;
                        audioPlayer.timeoutThreshold = 40000;
                        minFrameSize = 640;
                        audioPlayer.frameBytes = minFrameSize;
                        audioPlayer.framePerPackage = 4;
                        break;
                    default:
                        Logger.error(TAG, "[audio]Unknow codec: " + codec);
                        throw new RuntimeException();
                }

                // With framePerPackage 4, a packet lasts 80 ms, so a MuteThresMs of 800 gives 10
                // packets; thresholds under 80 ms round down to 0. A split silk stream with
                // frameNumPerPacket 0 makes this divide by zero, which setupPlayer also reports as
                // false.
                final int MS_PER_PACKET = audioPlayer.framePerPackage * MS_PER_FRAME;
                audioPlayer.mMuteThresCount = cfg.MuteThresMs / MS_PER_PACKET;
                audioPlayer.mVoiceThresCount = cfg.VoiceThresMs / MS_PER_PACKET;

                int channelCount;
                int channelConfig;
                if (MediaConfig.getInstance().isStereo()) { // stereo
                    Logger.debug(TAG, "[audio]### use stereo channel for audio track.");

                    channelCount = 2;
                    channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                } else {
                    channelCount = 1;
                    channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                }
                // 16000 Hz times 2 bytes is 32 bytes per ms in mono and 64 in stereo, so
                // WRITE_SIZE is 640 or 1280 and wantSize is 3840 or 7680.
                final int bytesPerMSec = PLAYER_SAMPLER_RATE * 2 * channelCount / 1000; // 2 bytes per samples, 16
                                                                                        // samples per ms
                final int WRITE_SIZE = 20 * bytesPerMSec;
                final int wantSize = 120 * bytesPerMSec;
                final int actualSize = AudioTrack.getMinBufferSize(PLAYER_SAMPLER_RATE, channelConfig,
                        AudioFormat.ENCODING_PCM_16BIT);
                // When the platform minimum is larger than 120 ms, it is rounded up to whole 20 ms
                // writes: a mono minimum of 4000 is 6 writes plus 160 bytes, so 7 writes, 4480
                // bytes.
                if (actualSize <= wantSize) {

                    minSize = wantSize;
                } else {
                    Logger.error(TAG, "[audio]audio track minSize >= 120ms, actualSize=" + actualSize);
                    int count = actualSize / WRITE_SIZE + ((actualSize % WRITE_SIZE == 0) ? 0 : 1);
                    minSize = count * WRITE_SIZE;
                }
                if (audioPlayer.playing) {
                    /* Init audio buffer, run only once */
                    try {
                        // If construction fails, player stays null and initBuffer then throws,
                        // which setupPlayer reports as false.
                        player = new YYPlayer(audioPlayer, PLAYER_SAMPLER_RATE, channelConfig,
                                AudioFormat.ENCODING_PCM_16BIT,
                                minSize, AudioTrack.MODE_STREAM);
                    } catch (final Exception e) {
                        Logger.error(TAG, "[audio][YYPlayer]ctor failed,too large buffer:" + minSize + ":" + e);
                    }
                    // Priming the track with a full buffer of silence before play gives playback a
                    // head start before decoded data arrives.
                    player.initBuffer();

                    player.play();

                } else {
                    // Calculate silent buffered size to calculate jitter size
                    audioPlayer.minLeftBytesInBuffer = channelCount * (audioPlayer.frameBytes * 3) / 2;
                }
            }
        }
    }

    /**
     * Pulls frames from the jitter buffer and dispatches on their type. In playing mode it loops
     * on the working thread until running is cleared. In external mode every branch breaks after
     * one frame, so each peek or poll drives exactly one pull.
     */
    static final class ReadTask implements Runnable {

        final AudioPlayer audioPlayer;

        private int mEmptyVoiceRecvCount;
        private int mNormalVoiceRecvCount;

        private boolean mIsSpeaking;

        ReadTask(AudioPlayer audioPlayer) {
            super();
            this.audioPlayer = audioPlayer;
            mEmptyVoiceRecvCount = 0;
            mNormalVoiceRecvCount = 0;
            mIsSpeaking = false;
        }

        /**
         * Hysteresis between speaking and silent: each state change needs an unbroken run of
         * opposite packets, and the counter for the other state resets. With mMuteThresCount 10,
         * MUTE_ME is sent once after 10 consecutive silent packets while speaking.
         */
        private void vadDetectNoVoice(boolean isSilence) {
            if (isSilence) {
                mNormalVoiceRecvCount = 0;

                if (mIsSpeaking && ++mEmptyVoiceRecvCount >= audioPlayer.mMuteThresCount) {
                    mIsSpeaking = false;
                    if (audioPlayer.stateHandler != null) {
                        audioPlayer.stateHandler.stateChange(audioPlayer.uid, MUTE_ME);
                    }
                }
            } else {
                mEmptyVoiceRecvCount = 0;

                if (!mIsSpeaking && ++mNormalVoiceRecvCount >= audioPlayer.mVoiceThresCount) {
                    mIsSpeaking = true;
                    if (audioPlayer.stateHandler != null) {
                        audioPlayer.stateHandler.stateChange(audioPlayer.uid, UNMUTE_ME);
                    }
                }
            }
        }

        /**
         * Asks the decoder for concealment output for a whole packet. recoverCount stops growing
         * once it reaches the threshold and is never raised in playing mode.
         */
        private void writeEmptyData() {
            audioPlayer.emptypack(audioPlayer.framePerPackage);
            if (!audioPlayer.playing && (audioPlayer.recoverCount < AudioPlayer.recoverCountThreshold)) {
                audioPlayer.recoverCount += audioPlayer.framePerPackage;
            }
        }

        /**
         * After the loop, the AECM handle created in play is released, but only in playing mode
         * where play created it.
         */
        @Override
        public void run() {
            while (audioPlayer.running) {
                // leftBytesInBuffer is -1 except during peek, when it carries the external
                // playout's buffered bytes.
                IJitterBuffer.Data data = audioPlayer.jb.getFrame(audioPlayer.leftBytesInBuffer);

                // In loopback or audio-test mode, voice packets are timed for delay statistics but
                // not decoded, and silence is played in their place.
                if (MediaConfig.getInstance().isLoopBack() || MediaConfig.getInstance().isAudioTest()) { // Loop back or audio test
                    if (data.type == 1) { // voice packet
                        final int nowInMsec = (int) System.currentTimeMillis();
                        VoiceDelay.record(audioPlayer.uid, data.value.timestamp, nowInMsec);
                    }
                    writeEmptyData();
                    vadDetectNoVoice(true);
                    if (!audioPlayer.playing) {
                        break;
                    }
                }
                else {
                    if (data.type == 1) { // voice packet
                        StatPlayNum.incrementAndGet();
                        audioPlayer.mSoundOn = true;
                        audioPlayer.normalPackageCount++;

                        vadDetectNoVoice(data.value.silence);
                        final int nowInMsec = (int) System.currentTimeMillis();
                        VoiceDelay.record(audioPlayer.uid, data.value.timestamp, nowInMsec);

                        // decode returns the number of output bytes; 0 means nothing usable, so
                        // concealment is played and recovery is not reset.
                        int outbytes = audioPlayer.decode(data.value.payload, data.value.payload.length);

                        if (outbytes == 0) {
                            writeEmptyData();
                        } else {
                            // A successful decode ends recovery, so callback queues real frames
                            // again.
                            audioPlayer.recoverCount = 0;
                        }
                    }
                    else if (data.type == 3) {
                        // Types 3 and 2 are handled like silence: concealment output and a silent
                        // VAD step.
                        writeEmptyData();
                        vadDetectNoVoice(true);
                    }
                    else if (data.type == 2) {
                        writeEmptyData();
                        vadDetectNoVoice(true);
                    }
                    else if (data.type == 0) { // missing packet
                        // A missing packet is counted for both the static and per-player stats,
                        // concealed, and followed by a native reset.
                        Logger.info(TAG, "[audioplayer]Get PJMEDIA_JB_MISSING_FRAME ");
                        StatLossNum.incrementAndGet();
                        audioPlayer.missingPackageCount++;
                        audioPlayer.mSoundOn = true;
                        writeEmptyData();
                        vadDetectNoVoice(true);
                        audioPlayer.reset();
                    }
                    else if (data.type == 4) { // not ready to play yet
                        // In playing mode the loop waits 10 ms and asks again; in external mode it
                        // returns so peek can report STATE_NOT_PLAY to its caller.
                        if (audioPlayer.playing) {
                            SystemClock.sleep(queryPlayBufferInterval);
                            audioPlayer.notPlayPackageCount++;
                        } else {
                            audioPlayer.state = STATE_NOT_PLAY;
                            break;
                        }
                    }
                    if (!audioPlayer.playing) {
                        break;
                    }
                }
            }

            // The AECM handle is released only in playing mode, where play created it.
            if (audioPlayer.playing) {
                audioPlayer.releaseAecmHandle(audioPlayer.uid);
            }
        }
    }

    /**
     * Runs on the working thread right after ReadTask exits. It releases the track, resets the
     * jitter buffer, frees native state and sends REMOVE_ME, which is the playing-mode counterpart
     * of stop's direct cleanup.
     */
    static final class TimeoutTask implements Runnable {
        final AudioPlayer audioPlayer;

        TimeoutTask(AudioPlayer audioPlayer) {
            super();
            this.audioPlayer = audioPlayer;
        }

        @Override
        public void run() {
            Logger.verbose(TAG, "[audioplayer]timeout for player:" + audioPlayer.uid);
            if (audioPlayer.mPlayer != null) {
                audioPlayer.mPlayer.releasePlayer();
            }
            audioPlayer.jb.reset();
            audioPlayer.nativeDelete();
            if (audioPlayer.stateHandler != null) {
                audioPlayer.stateHandler.stateChange(audioPlayer.uid, REMOVE_ME);
                Logger.debug(TAG, "[audioplayer]notify REMOVE_ME, uid:" + audioPlayer.uid);
            }
        }

    }

    /**
     * initAudio divides both values by the packet duration to get packet counts.
     */
    public static class VadConfig {

        /**
         * mute me when I haven't talked over MuteThresMs
         */
        public int MuteThresMs; // ms
        /**
         * unmute me when I've talked over VoiceThresMs
         */
        public int VoiceThresMs; // ms
    }

    static class WorkingThread extends Thread {

        final AudioPlayer audioPlayer;

        private final CountDownLatch startSignal;
        private final CountDownLatch doneSignal;

        WorkingThread(AudioPlayer audioPlayer, final CountDownLatch startSignal, final CountDownLatch doneSignal) {
            super("AudioPlayer Working thread");
            this.audioPlayer = audioPlayer;
            this.startSignal = startSignal;
            this.doneSignal = doneSignal;

        }

        /**
         * The tid is recorded before the handshake so startWorkingThread can rely on it. Playing
         * mode raises the thread to priority -12 for playout. ReadTask and TimeoutTask then run in
         * order on this thread.
         */
        @Override
        public void run() {
            try {
                audioPlayer.mWorkingThreadTid = android.os.Process.myTid();
                final int priority = audioPlayer.playing ? -12 : android.os.Process.THREAD_PRIORITY_DEFAULT;
                android.os.Process.setThreadPriority(priority);
                Logger.debug(TAG, "[audioplayer]working thread starts, set priority of thread " + audioPlayer.mWorkingThreadTid + " to " + priority);
                startSignal.await();
                doneSignal.countDown();
                audioPlayer.mReadTask.run();
                audioPlayer.mTimeout.run();
            } catch (final InterruptedException ex) {
                ex.printStackTrace();
            }
            Logger.verbose(TAG, "[audioplayer]AudioPlayer working thread exit in thread:" + audioPlayer.mWorkingThreadTid);
        }

    }

    /**
     * Plays on the voice-call stream and counts every frame written through it in
     * audioDataWritePos.
     */
    static final class YYPlayer extends AudioTrack {

        final AudioPlayer audioPlayer;

        private int mChannelCount;

        public YYPlayer(final AudioPlayer audioPlayer, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode) {
            super(PLAYER_STREAM_TYPE, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
            this.audioPlayer = audioPlayer;
            Logger.info(TAG, "[YYPlayer]ctor. buffer size=" + bufferSizeInBytes);
            mChannelCount = getChannelCount();
        }

        public void initBuffer() {
            // Builds a zero-filled array covering the whole native buffer: frames times channels
            // times 2 bytes.
            final byte data[] = new byte[getNativeFrameCount() * mChannelCount * 2];
            Logger.info(TAG, "[audio-player]initial empty data=" + data.length);
            audioPlayer.minLeftBytesInBuffer = audioPlayer.frameBytes * 3 * mChannelCount / 2;
            write(data, 0, data.length);
        }

        @Override
        public void play() {
            super.play();
        }

        // TODO: use writeShort method
        @Override
        public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
            // Counts frames, not bytes: 1280 stereo bytes add 320.
            audioPlayer.audioDataWritePos += sizeInBytes / (mChannelCount * 2);
            return super.write(audioData, offsetInBytes, sizeInBytes);

        }
    }

}

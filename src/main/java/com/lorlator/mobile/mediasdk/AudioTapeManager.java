/*
 * Routes recorded audio frames through one of six preconfigured encoders and hands the encoded
 * packets to registered handlers. setEncoderType picks the active encoder under mRecorderGuard
 * and, following its split flag, installs either the plain callback, which delivers one packet per
 * full encoder packet, or the extended callback, which delivers frames singly or in pairs.
 * borrowRecorder creates and starts the recorder with the callback that matches the current
 * splitVoice value, and returnRecorder releases it. Both callbacks encode only after start() and
 * while the encoder is ready, and during silence they periodically send a fixed empty frame. Every
 * delivered packet takes a fresh id from getSeqId.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.audio.AudioIntefaces.IRecordDeviceListener;
import com.lorlator.mobile.audio.cap.AudioProcessConfig;
import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.util.Logger;

public class AudioTapeManager {

    /** Receives each encoded voice frame of the plain voice packet path. */
    public interface IEncodedDataHandler {
        /**
         * In the plain path encodeFrameSize is the count of valid bytes in data, which can be
         * fewer than the array length; silence is true when every frame in the packet was counted
         * silent, and for the periodic empty frame.
         */
        void onData(byte[] data, int codec, int quality, int encodeFrameSize, int seqId, boolean silence);
    }

    /** Receives each encoded frame pair of the extended voice packet path (two payload parts). */
    public interface IEncodedDataExHandler {
        /**
         * b1Len and b2Len are the valid byte counts; b2 is null with b2Len 0 when frames are sent
         * one per packet.
         */
        void onDataEx(byte[] b1, int b1Len, byte[] b2, int b2Len, int codec, int quality, int seqId, boolean silence);
    }

    private static final String TAG = "yy-media";
    /**
     * getSeqId adds 2 before returning, so the first id handed out is 20002.
     */
    private static final int SEQ_INIT_VALUE = 20000;

    /**
     * Set once recorded audio reaches a ready, started encoder.
     */
    public static volatile boolean sendVoice = false;

    /**
     * Returned by getEncoderType only while encoder is null, that is after release().
     */
    public static final int INVALID_ENCODER = -1;

    /**
     * Counts of consecutive silent callbacks: the plain path sends its empty frame on the 27th in
     * a row (counter 0 to 26, then send), the extended path on the 52nd.
     */
    private static final int SILK_EMPTY_FRAME_INERTV = 25;
    private static final int SILKEX_EMPTY_FRAME_INTERV = 50;
    static final byte SILK_EMPTY_FRAME_20MS[] = {0x00, (byte) 0xFC};
    /**
     * Four copies of the two-byte 20ms frame; the extended path instead sends the 20ms frame twice
     * as one pair.
     */
    static final byte SILK_EMPTY_FRAME_80MS[] = {0x00, (byte) 0xFC, 0x00,
        (byte) 0xFC, 0x00, (byte) 0xFC, 0x00, (byte) 0xFC};

    /**
     * Built once in the constructor and reused; switching types only changes which one `encoder`
     * points to.
     */
    private final Encoder encoderSpeexMode8;
    private final Encoder encoderSpeexMode2;
    private final Encoder encoderSILK;
    private final Encoder encoderSILKEx;
    private final Encoder encoderSILKExLowQ;
    private final Encoder encoderSILKEx8K;

    // Volatile because encoder type might be modified outside.
    volatile boolean started;
    /**
     * Read by borrowRecorder to choose which callback a new recorder gets.
     */
    volatile boolean splitVoice;
    /**
     * Passed to the Recorder constructor, so a new value only applies to a recorder created
     * afterwards.
     */
    volatile int recordInterval;
    /**
     * Set to null by release(); both callbacks check for this and return early.
     */
    volatile Encoder encoder;
    Object mRecorderGuard; // modifying attributes guarded by mRecorderGuard.
    /**
     * Non-null from a successful borrowRecorder until returnRecorder; cleared again if
     * construction or start fails.
     */
    private Recorder mRecorder = null;
    /**
     * Null until setEncoderType or borrowRecorder picks one of the two callbacks.
     */
    private RecordDataCallback mCurrentRecordHandler;

    IEncodedDataHandler mEncodedDataHandler = null;
    IEncodedDataExHandler mEncodedDataExHandler = null;
    IRecordDeviceListener mRecordDeviceListener = null;

    /**
     * Read only when borrowRecorder creates a recorder; changing it does not affect a running
     * recorder.
     */
    private int mMicType = 0x1;

    public AudioTapeManager() {
        Logger.i(TAG, "[audio]AudioTapeManager created in thread "
                + Thread.currentThread().getId());

        encoderSpeexMode8 = new Encoder(0, 8, false, 16000);
        encoderSpeexMode2 = new Encoder(0, 2, false, 8000);
        encoderSILK = new Encoder(4, 4, false, 16000);
        encoderSILKEx = new Encoder(4, 4, true, 16000);
        encoderSILKExLowQ = new Encoder(4, 1, true, 16000);
        encoderSILKEx8K = new Encoder(8, 1, true, 8000);

        started = false;
        splitVoice = false;
        recordInterval = 20; // default to be 20ms.
        // Starts in the state getEncoderType reports as 23, not split, with no callback chosen
        // yet.
        encoder = encoderSpeexMode2;
        mRecorderGuard = new Object();
    }

    /**
     * Releases all encoders.
     */
    public void release() {
        Logger.i(TAG, "[audio]AudioTapeManager release");
        // In case someone is sending data to encoder.
        synchronized (mRecorderGuard) {
            // Nulling under the guard waits for a callback that is mid-encode, so no encoder is
            // released while in use and later callbacks bail out.
            encoder = null;
        }
        encoderSpeexMode2.release();
        encoderSpeexMode8.release();
        encoderSILK.release();
        encoderSILKEx.release();
        encoderSILKExLowQ.release();
        encoderSILKEx8K.release();
    }

    private int seq_id = SEQ_INIT_VALUE;

    /**
     * Ids are even and step by 2; on overflow, e.g. 2147483646 + 2 wraps to a negative value, the
     * counter restarts and 20000 is returned.
     */
    public int getSeqId() {
        seq_id += 2;
        if (seq_id < 0) {
            seq_id = SEQ_INIT_VALUE;
        }
        return seq_id;
    }

    /**
     * Only gates the callbacks; the recorder keeps delivering data, which is dropped while
     * stopped.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void setEncodedDataHandler(IEncodedDataHandler handler) {
        mEncodedDataHandler = handler;
    }

    public void setEncodedDataExHandler(IEncodedDataExHandler handler) {
        mEncodedDataExHandler = handler;
    }

    public void setRecordDeviceListener(IRecordDeviceListener handler) {
        mRecordDeviceListener = handler;
    }

    public void setMicType(int type) {
        Logger.i(TAG, "Set MIC type " + type);
        mMicType = type;
    }

    /**
     * @param type
     * @param isSplit  : 是否是拆包发送
     * @param isHighQuality: 是否是高质量音频
     */
    public void setEncoderType(int type, boolean isSplit, boolean isHighQuality) {
        Logger.i(TAG, "AudioTapeMgr->setEncoder=" + type + ", split=" + isSplit +",isHighQuality="+isHighQuality);

        synchronized (mRecorderGuard) {
            Encoder previousEncoder = encoder;
            // Type codes match those returned by getEncoderType. An unknown type logs and keeps
            // the current encoder and interval, but the handler switch below still follows
            // isSplit.
            switch (type) {
                case 0:
                    encoder = encoderSpeexMode8;
                    recordInterval = 20;
                    splitVoice = isSplit;
                    break;
                case 23:
                    encoder = encoderSpeexMode2;
                    recordInterval = 20;
                    splitVoice = isSplit;
                    break;
                case 2:
                    // isHighQuality only matters for split SILK; the unsplit case has one encoder.
                    if (isSplit) {
                        if (isHighQuality) {
                            encoder = encoderSILKEx;
                        } else {
                            encoder = encoderSILKExLowQ;
                        }
                        recordInterval = 20;
                        splitVoice = true;
                    } else {
                        encoder = encoderSILK;
                        recordInterval = 20;
                        splitVoice = false;
                    }

                    break;
                case 97:
                    if (!isSplit) {
                        // Thrown before any state changes, so the encoder and the installed
                        // callback stay as they were.
                        throw new IllegalArgumentException(
                                "only SILK 8K Ex is available.");
                    }
                    encoder = encoderSILKEx8K;
                    recordInterval = 20;
                    splitVoice = true;
                    break;
                default:
                    Logger.e(TAG,
                            "AudioTapeMgr->setEncoder:unknown encoder type:" +
                                    type);
                    break;
            }
            // The callback choice follows isSplit itself, so Speex types given isSplit true also
            // use the extended callback.
            if (isSplit){
                //switch to silkEx model
                if (mCurrentRecordHandler != kRecordDataHandlerEx){
                    //reset model params
                    mCurrentRecordHandler = kRecordDataHandlerEx;
                    mCurrentRecordHandler.reset();
                    // Without a recorder the choice is only remembered; borrowRecorder chooses
                    // again from splitVoice.
                    if (mRecorder != null) {
                        mRecorder.setRecordDataHandler(mCurrentRecordHandler);
                        Logger.w(TAG, "AudioTapeMgr->switch to silkEx");
                    }
                } else if (encoder != previousEncoder) {
                    // Same Ex handler but a different encoder: drop any half-built frame pair.
                    mCurrentRecordHandler.reset();
                }
            } else {
                if (mCurrentRecordHandler != kRecordDataHandler) {
                    mCurrentRecordHandler = kRecordDataHandler;
                    // The plain callback keeps no pair state, so this reset has no effect.
                    mCurrentRecordHandler.reset();
                    if (mRecorder != null) {
                        mRecorder.setRecordDataHandler(mCurrentRecordHandler);
                        Logger.w(TAG, "AudioTapeMgr->switch from silkEx");
                    }
                }
            }
        }
    }

    /**
     * Only logs; no detection setting is applied here.
     */
    public void setVoiceDetect(boolean is_enabled) {
        Logger.i(TAG, "AudioTapeMgr->setVoiceDetect=" + is_enabled);
    }

    /**
     * type is only logged; only the enabled flag reaches AudioProcessConfig.
     */
    public void setAGC(boolean outputProcessEnabled, int type) {
        Logger.i(TAG, "AudioTapeMgr->setAGC=" + outputProcessEnabled+ "," + type);
        AudioProcessConfig.enableAGC(outputProcessEnabled);
    }

    /**
     * Lets the encoder accumulate frames and delivers encoder.result once encoder.packetNum equals
     * mFramePerPacket, then clears the counters. This class only ever resets packetNum, silenceNum
     * and bufIdx to 0.
     */
    private final RecordDataCallback kRecordDataHandler = new RecordDataCallback() {
        // Consecutive silent callbacks since the last voiced frame or empty frame.
        private int mSilkInterv = 0;

        @Override
        public void onRecordData(byte[] data, boolean isSilent, int flags) {
            boolean isSilence = true;

            synchronized (mRecorderGuard) {

                if (encoder == null) {
                    Logger.e(TAG, "encoder is not available! onRecordData()");
                    return; // null if unavailable
                }

                // When stopped or not ready the data is dropped and the silence counter is left as
                // it was.
                if (started && encoder.encoderReady) {
                    sendVoice = true;

                    // Encode only non-silent frames.
                    if (!isSilent) {
                        int reason = encoder.encodeData(data, flags);
                        // Only results 200 and 201 can complete a packet; any other result
                        // delivers nothing.
                        if (reason == 201 ||
                                reason == 200) {
                            if (encoder.packetNum == encoder.mFramePerPacket) {
                                // Silent only when every frame was silent, e.g. 3 silent frames of
                                // 4 gives false.
                                isSilence = encoder.silenceNum == encoder.mFramePerPacket;

                                if (mEncodedDataHandler != null) {
                                    mEncodedDataHandler.onData(
                                            encoder.result,
                                            encoder.mCodec,
                                            encoder.mQuality,
                                            encoder.bufIdx,
                                            getSeqId(),
                                            isSilence);
                                }

                                // Cleared even with no handler set, so a packet is dropped rather
                                // than growing past one packet.
                                encoder.packetNum = 0;
                                encoder.silenceNum = 0;
                                encoder.bufIdx = 0;
                            }

                        }

                        // Any voiced frame restarts the empty-frame countdown.
                        mSilkInterv = 0;
                    } else {
                        // Empty frames only go out with group chat off and for codec 4 or 8.
                        if (!SdkConfig.instance().isUseGroupChat()
                                && ((encoder.mCodec == 4)
                                || (encoder.mCodec == 8))) {
                            if (mSilkInterv <= SILK_EMPTY_FRAME_INERTV) {
                                ++mSilkInterv;
                            } else {
                                // Send an empty frame periodically if no
                                // voice data is available.
                                Logger.i(TAG,
                                        "audio sending a 80ms empty frame.");
                                mSilkInterv = 0;
                                if (mEncodedDataHandler != null) {
                                    mEncodedDataHandler.onData(
                                            SILK_EMPTY_FRAME_80MS,
                                            encoder.mCodec, encoder.mQuality,
                                            SILK_EMPTY_FRAME_80MS.length,
                                            getSeqId(), true);
                                }
                                // Discards any partly filled packet so the next one starts at the
                                // beginning of result.
                                encoder.packetNum = 0;
                                encoder.silenceNum = 0;
                                encoder.bufIdx = 0;
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void reset() {
            return;
        }
        @Override
        public void onRecordError() {
            if (mRecordDeviceListener != null) {
                // Device errors pass straight through to the listener.
                mRecordDeviceListener.onError();
            }
        }
    };


    /**
     * Sends each encoded frame alone, or holds one frame and sends it with the next as a pair,
     * depending on SdkConfig.getFrameNumInVoiceEx().
     */
    private final RecordDataCallback kRecordDataHandlerEx = new RecordDataCallback() {
        // 1 while a first frame is held waiting for its partner, otherwise 0.
        private int frameIdx = 0;
        // Sized from the encoder's mFullPacketSize on first use; reset() drops it so a new encoder
        // gets a buffer of its own size.
        private byte[] firstFrame = null;
        private int firstFrameLen = 0;
        private boolean firstSilence = false;
        private int mSilkExInterv = 0;

        @Override
        public void onRecordData(byte[] data, boolean isSilent, int flags) {
            boolean isSilence = true;

            synchronized (mRecorderGuard) {

                if (encoder == null) {
                    Logger.e(TAG, "encoder is not available! onRecordData()");
                    return; // null if unavailable
                }

                if (started && encoder.encoderReady) {
                    sendVoice = true;

                    // Encode only non-silent frames.
                    if (!isSilent) {
                        if (SdkConfig.instance().getFrameNumInVoiceEx() == 1) {
                            int reason = encoder.encodeData(data, flags);
                            if (reason == 201 ||
                                    reason == 200) {
                                // Keeps pair state at zero so switching to pair mode starts with a
                                // first frame.
                                frameIdx = 0;
                                // Here result 200 marks the frame as silent.
                                isSilence = reason == 200;
                                if (mEncodedDataExHandler != null) {
                                    mEncodedDataExHandler.onDataEx(
                                            encoder.result,
                                            encoder.bufIdx,
                                            null,
                                            0,
                                            encoder.mCodec,
                                            encoder.mQuality,
                                            getSeqId(),
                                            isSilence);
                                }
                            }

                            // Cleared after every voiced call in this mode, even when encodeData
                            // returned another result.
                            encoder.packetNum = 0;
                            encoder.silenceNum = 0;
                            encoder.bufIdx = 0;
                        } else {
                            // Two frames are sent together: keep the first until the second is encoded.
                            if (firstFrame == null) {
                                // Allocated lazily; result is reused by the next encode, so the
                                // first frame must be copied out.
                                firstFrame = new byte[encoder.mFullPacketSize];
                            }
                            int reason = encoder.encodeData(data, flags);
                            if (reason == 201 ||
                                    reason == 200) {
                                // Only successful encodes advance the pair: frameIdx 0 becomes 1
                                // and the frame is held; 1 becomes 0 and the pair is sent.
                                frameIdx = (frameIdx + 1) % 2;
                                if (frameIdx != 0) {
                                    System.arraycopy(encoder.result, 0, firstFrame, 0, encoder.bufIdx);
                                    firstFrameLen = encoder.bufIdx;
                                    firstSilence = reason == 200;
                                } else {
                                    isSilence = reason == 200;
                                    // The pair counts as silent only when both frames were.
                                    isSilence = firstSilence && isSilence;
                                    if (mEncodedDataExHandler != null) {
                                        mEncodedDataExHandler.onDataEx(
                                                firstFrame,
                                                firstFrameLen,
                                                encoder.result,
                                                encoder.bufIdx,
                                                encoder.mCodec,
                                                encoder.mQuality,
                                                getSeqId(),
                                                isSilence);
                                        firstFrameLen = 0;
                                    }
                                }

                                // Cleared after each frame, so result always holds a single
                                // frame's bytes.
                                encoder.packetNum = 0;
                                encoder.silenceNum = 0;
                                encoder.bufIdx = 0;
                            }
                        }

                        // Any voiced frame restarts the empty-frame countdown.
                        mSilkExInterv = 0;
                    } else {
                        // With group chat off and codec 4 or 8, after more than 50 silent
                        // callbacks the 20ms empty frame goes out twice as one pair; a held first
                        // frame stays held.
                        if (!SdkConfig.instance().isUseGroupChat()
                                && ((encoder.mCodec == 4)
                                || (encoder.mCodec == 8)) ) {
                            // Send an empty frame periodically if no voice
                            // data available.
                            if (mSilkExInterv <= SILKEX_EMPTY_FRAME_INTERV) {
                                ++mSilkExInterv;
                            } else {
                                Logger.d(TAG, "audio sending a 40ms empty frame.");
                                mSilkExInterv = 0;
                                if (mEncodedDataExHandler != null) {
                                    mEncodedDataExHandler.onDataEx(SILK_EMPTY_FRAME_20MS,
                                            SILK_EMPTY_FRAME_20MS.length, SILK_EMPTY_FRAME_20MS,
                                            SILK_EMPTY_FRAME_20MS.length, encoder.mCodec,
                                            encoder.mQuality, getSeqId(), true);
                                }

                                encoder.packetNum = 0;
                                encoder.silenceNum = 0;
                                encoder.bufIdx = 0;
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void reset() {
            // Also called by setEncoderType while it already holds the guard; Java monitors are
            // reentrant, so this does not block.
            synchronized(mRecorderGuard) {
                frameIdx = 0;
                firstFrame = null;
                firstFrameLen = 0;
                firstSilence = false;
            }
        }

        @Override
        public void onRecordError() {
            if (mRecordDeviceListener != null) {
                mRecordDeviceListener.onError();
            }
        }
    };

    /**
     * The encoder is read under the guard and compared outside it. All three SILK variants report
     * 2, so split and quality cannot be read back from the type.
     */
    public int getEncoderType() {
        int type = INVALID_ENCODER;
        Encoder currentEncoder;
        synchronized (mRecorderGuard) {
            currentEncoder = encoder;
        }
        if (currentEncoder != null) {
            if (currentEncoder == encoderSpeexMode2) {
                type = 23;
            } else if (currentEncoder == encoderSpeexMode8) {
                type = 0;
            } else if (currentEncoder == encoderSILKExLowQ
                    || currentEncoder == encoderSILK
                    || currentEncoder == encoderSILKEx) {
                type = 2;
            } else if (currentEncoder == encoderSILKEx8K) {
                type = 97;
            }
        }
        return type;
    }

    /**
     * Does nothing if a recorder already exists; settings changed after that take effect only on
     * the next borrow.
     */
    public void borrowRecorder() {
        // Snapshot the settings under the guard.
        boolean isExEnabled;
        int interval;
        synchronized (mRecorderGuard) {
            isExEnabled = splitVoice;
            interval = recordInterval;
        }

        if (mRecorder == null) {
            try {
                mRecorder = new Recorder(16000, mMicType, interval);
                if (isExEnabled) {
                    mCurrentRecordHandler = kRecordDataHandlerEx;
                } else {
                    mCurrentRecordHandler = kRecordDataHandler;
                }
                // The callback is attached before start so the first recorded frame reaches the
                // right path.
                mRecorder.setRecordDataHandler(mCurrentRecordHandler);
                mRecorder.start();
            } catch (Exception e) {
                // Construction or start failures do not propagate; they are reported through
                // mRecordDeviceListener instead. A recorder that failed to start is released and
                // cleared, so a later borrow will retry.
                Logger.e(TAG, "##Initialize Recorder Device Failed!", e);
                if (mRecorder != null) {
                    mRecorder.release();
                    mRecorder = null;
                }
                if (mRecordDeviceListener != null) {
                    mRecordDeviceListener.onError();
                }
            }
        }
    }

    /**
     * The callbacks keep their state; the next borrowRecorder builds a new recorder with the
     * current settings.
     */
    public void returnRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}

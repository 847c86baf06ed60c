/*
 * Turns one remote user's received voice packets into 16 kHz PCM. putData feeds a jitter buffer,
 * and ReadTask pulls frames from it, splits each packet with getNextFrameLength, decodes or
 * conceals it through the native decoder, and hands each 640-byte frame to play(int). When the
 * mixer is disabled (playing is true), play() creates an AudioTrack path and a raised-priority
 * worker thread that runs ReadTask until stop clears running; TimeoutTask then releases the track
 * and decoder. When the mixer is enabled there is no thread: peek and poll run ReadTask on the
 * caller's thread, and frames pass through an eight-slot ring queue in which flagged slots stand
 * for silence. setupPlayer must come before play, putData and getVoiceStat, because it builds the
 * decoder, the per-packet frame count and the jitter buffer.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.audio.statistics.outlet.IPlayStat;
import com.lorlator.mobile.audio.AudioIntefaces.IConnectionStatusRender;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.util.SparseIntArray;

import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.stat.TimestampRecorder;
import com.lorlator.mobile.video.util.MovingAverage;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plays the voice of one remote user: received frames go through a jitter buffer and the decoder, then either
 * into an AudioTrack or, when the mixer is enabled, into a frame queue that is read through poll().
 */
public final class AudioPlayer {
    private static final String TAG = "yy-player";
    /**
     * These three statics are shared by every AudioPlayer instance, so the last player to run
     * play() or initAudio() overwrites them.
     */
    public static long playStartTime = 0;
    public static int notPlayCount = 0;
    public static int playMinBufferSize = 0;

    /**
     * Every YYPlayer track is opened on the voice-call stream at this rate, and writeData divides
     * by the track's sample rate to convert frames to milliseconds.
     */
    public static final int PLAYER_STREAM_TYPE = AudioManager.STREAM_VOICE_CALL;
    public static final int PLAYER_SAMPLER_RATE = 16000;

    private static final int queryPlayBufferInterval = 10;
    private static final int EMPTYFRAMEWRITECOUNT = 24;        // 空帧播放个数

    /**
     * Values returned by peek: STATE_NOT_PLAY is set only by ReadTask when the jitter buffer has
     * no frame in mixer mode.
     */
    public static final int STATE_NOT_PLAY = 1;
    public static final int STATE_FRAME_READY = 0;
    
    /**
     * Codes passed to SpeakerChangeHandler.stateChange: MUTE_ME and UNMUTE_ME come from the
     * voice-activity hysteresis in ReadTask, REMOVE_ME from stop or TimeoutTask.
     */
    public static final int MUTE_ME = 10;
    public static final int UNMUTE_ME = 11;    
    public static final int REMOVE_ME = 9;

    /**
     * Stays -1 until setupPlayer; getNextFrameLength switches on it, so any other value makes each
     * packet decode as one frame.
     */
    public int codec = -1;
    /**
     * Written by peek and by ReadTask on the same call, so a peek caller sees STATE_NOT_PLAY only
     * when that very step found no frame.
     */
    volatile int state;
    public int mInitDelay = 0;
    public int mCapacity = 0;
    public boolean enable = true;
    public boolean mSoundOn = false;

    /**
     * Both thresholds are in milliseconds; initAudio divides them by the packet period (20 ms
     * times framePerPackage) to get packet counts.
     */
    public static class VadConfig {
        public int MuteThresMs;
        public int VoiceThresMs;
    }

    /**
     * GET_NEXT fetches from the jitter buffer, DECODE walks frames inside payload from
     * startPosition, and RECOVER emits remainRecoverCount concealed frames; each ReadTask step
     * does at most one frame of DECODE or RECOVER work.
     */
    enum DecodeState {
        GET_NEXT,
        DECODE,
        RECOVER
    }

    /**
     * Static and shared: prepareJitterBuffer replaces them with the newest jitter buffer's arrays,
     * and getVoiceStat copies 7 entries from the buffer's own arrays instead.
     */
    public static int[] playLossArray = new int[7];
    public static int[] linkLossArray = new int[7];
    int mMuteThresCount;
    int mVoiceThresCount;
    SpeakerChangeHandler stateHandler;

    /**
     * Starts at 1 for the creator; each acquire adds one and release calls stop only when the
     * count drops to 0.
     */
    private AtomicInteger refCount = new AtomicInteger(1);
    /**
     * Cumulative drop count reported by getVoiceStat, while discardPackageCount holds the same
     * drops but is cleared by getDiscardPackage.
     */
    private AtomicInteger mDiscardCount = new AtomicInteger();
    int mPutJitterCount = 0;
    final Player mPlayer = new Player(this);

    IJitterBuffer jitterBuffer = null;
    /**
     * Fed every 25th jitter-buffer read in ReadTask with the buffer's size, and averaged over the
     * last 25 samples for getVoiceStat.
     */
    public MovingAverage mAvgJbSize = new MovingAverage(25);
    int audioDataWritePos = 0;    //自从player创建开始写入audio track的数据长度，以采样帧为单位
    private int audioDataPlayPos = 0;
    /**
     * Set to one and a half 640-byte frames times the channel count, which is 960 bytes (30 ms at
     * 16 kHz mono) or 1920 bytes in stereo.
     */
    int minLeftBytesInBuffer = 0;
    private int nativePointer = 0;
    /**
     * One frame is 640 bytes, that is 320 16-bit mono samples, which is 20 ms at 16 kHz.
     */
    private static final int FRAME_SIZE = 640;
    /**
     * Decoder and concealment output buffer with room for 16 frames; play(int) always reads from
     * index 0 of it.
     */
    private byte[] result = new byte[FRAME_SIZE * 16];
    int uid;
    /**
     * Twice the size of result because each mono sample is written twice when the stereo track is
     * used.
     */
    private byte[] mStereoData = new byte[FRAME_SIZE * 32];
    /**
     * Fixed at construction: true sends audio to an AudioTrack through the worker thread, false
     * sends it to the ring queue read by poll.
     */
    boolean playing = !SdkConfig.instance().isMixerEnabled();
    /**
     * Counts consecutive concealed frames in mixer mode, capped at recoverCountThreshold, and is
     * reset to 0 by every non-silent normal packet.
     */
    int recoverCount = 0;
    /**
     * The ring queue holds up to QUEUE_SIZE frames, and emptyAudio flags the slots whose content
     * is silence instead of audio.
     */
    private static final int QUEUE_SIZE = 8;
    /**
     * Bytes left over when a play(int) call does not end on a frame boundary; they start the next
     * queued frame.
     */
    private byte[] remaining = new byte[FRAME_SIZE];
    private int remainingLen = 0;
    private byte[][] audioQueue = null;
    private boolean[] emptyAudio = null;
    /**
     * frontPosition is the next slot play(int) writes, endPosition the next slot poll reads, and
     * the number of frames available is (front - end + 8) % 8, for example (2 - 6 + 8) % 8 = 4.
     */
    private int frontPosition = 0;
    private int endPosition = 0;
    private byte[] oneFrame = null;
    /**
     * Zero-length array returned by poll for silence, so callers must check the length rather than
     * assume 640 bytes.
     */
    private byte[] emptyFrame = new byte[0];

    /**
     * Allocates the ring queue; the decoder, AudioTrack and jitter buffer are created later by
     * setupPlayer.
     */
    public AudioPlayer(int uid) {
    	this.uid = uid;
        enable = true;
        audioQueue = new byte[QUEUE_SIZE][FRAME_SIZE];
        emptyAudio = new boolean[QUEUE_SIZE];
        oneFrame = new byte[FRAME_SIZE];
        Logger.i("yy-media", "Create AudioPlayer " + uid + " for voice call");
    }

    /**
     * Handed to jitterBuffer.getFrame on each read; peek stores the caller's value and poll resets
     * it to -1.
     */
    volatile int leftBytesInBuffer = -1;
    int frameBytes = 0;
    private long timeTAG = 0;
    /**
     * The normal and missing packet counters are incremented by ReadTask and cleared by their
     * getters, so each getter returns the count since its last call.
     */
    int missingPackageCount = 0;
    int normalPackageCount = 0;
    private int discardPackageCount = 0;
    /**
     * Frames carried per packet, taken from frameNum when voiceSplited is set and 4 otherwise; it
     * also sets how many frames a concealment run produces.
     */
    int framePerPackage = 0;
    private static final int MS_PER_FRAME = 20;
    /**
     * ReadTask loops only while this is true; play() sets it, and stop() clears it in
     * worker-thread mode to end the loop.
     */
    public volatile boolean running = false;
    boolean voiceSplited = false;
    /**
     * mActiveTimestamp moves on every putData call, mLastVoiceTimestamp on every non-silent packet
     * seen by ReadTask.
     */
    long mActiveTimestamp = SystemClock.uptimeMillis();
    long mLastVoiceTimestamp = SystemClock.uptimeMillis();
    private int mKeepPlayerAliveCount = 0;
    /**
     * Both are read by play(int): in mixer mode, frames from a silent packet during group talk are
     * queued as empty slots.
     */
    boolean mIsGroupTalk = false;
    boolean mSilentPacket = false;

    /**
     * The packet being decoded, the offset of its next frame, and how many concealed frames remain
     * in the current RECOVER run.
     */
    byte[] payload = null;
    int startPosition = 0;
    int remainRecoverCount = 0;

    /**
     * Needs framePerPackage from initAudio, because the jitter buffer's frame duration is 20 ms
     * times that count, for example 80 ms for 4 frames.
     */
    private void prepareJitterBuffer() {
        jitterBuffer = new DummyJitterBuffer(mCapacity, mInitDelay, MS_PER_FRAME * framePerPackage);
        jitterBuffer.setMissingPacketHandler(mMissingPacketHandlerJB);
        playLossArray = jitterBuffer.getPlayLossArray();
        linkLossArray = jitterBuffer.getLinkLossArray();
    }

    /**
     * Returns the byte length of the frame at startPosition: Speex modes have fixed sizes, SILK
     * frames carry a two-byte length prefix, and other codecs take the rest of the payload as one
     * frame.
     */
    private int getNextFrameLength() {
        int ret = 0;
        switch (codec) {
            case 0: // speex mode8
                ret = 38;
                break;
            case 21: // speex mode4
                ret = 20;
                break;
            case 23: // speex mode2
                ret = 15;
                break;
            case 2: // silk
            case 97: // silk 8k
                // A SILK header needs two bytes, so a single trailing byte is passed to the
                // decoder as the whole remainder.
                if (startPosition + 1 >= payload.length) {
                    Logger.e("yy-audio-decoder", "the silk frame header is truncated, remaining=" + (payload.length - startPosition));
                    ret = payload.length - startPosition;
                    break;
                }
                // The top six bits of the second header byte must all be set; for example, header
                // bytes 0x2C then 0xFD give 44 + (1 << 8) = 300, plus 2 for the header, so 302
                // bytes.
                if ((payload[startPosition + 1] & 0xFC) != 0xFC) {
                    Logger.e("yy-audio-decoder", String.format("the silk frame length is wrong, length=%02X%02X", payload[startPosition + 1], payload[startPosition]));
                    ret = payload.length - startPosition;
                    break;
                }
                // 2 字节长度头：低 8 位在前，高 2 位在第二个字节
                ret = ((payload[startPosition] & 0xFF) | ((payload[startPosition + 1] & 0x3) << 8)) + 2;
                break;
            default:
                ret = payload.length - startPosition;
                break;
        }
        // Clamping means a frame can never run past the payload, so startPosition later lands
        // exactly on payload.length and decoding moves back to GET_NEXT.
        int remainingBytes = payload.length - startPosition;
        if (ret > remainingBytes) {
            Logger.e("yy-audio-decoder", "frame length exceeds payload, length=" + ret + ", remaining=" + remainingBytes);
            ret = remainingBytes;
        }
        return ret;
    }

    /**
     * Outputs length bytes taken from the start of result, and returns the track's buffered
     * milliseconds, -1 on a short write, or 0 in mixer mode. Nothing is output until mSoundOn has
     * been set by a normal or missing packet.
     */
    private int play(int length) {
        int ret = 0;
        if (enable && mSoundOn && playing) {
            AudioEchoDetector.getInstance().processFar(uid, result, length);
            // Copies each two-byte sample into both channels, so 640 mono bytes become 1280 stereo
            // bytes.
            if (SdkConfig.instance().isUseStereoPlayer()) {
                int index = 0;
                int dst = 0;
                while (index < length) {
                    mStereoData[dst] = result[index];
                    mStereoData[dst + 1] = result[index + 1];
                    mStereoData[dst + 2] = result[index];
                    mStereoData[dst + 3] = result[index + 1];
                    index += 2;
                    dst += 4;
                }
                ret = mPlayer.writeData(mStereoData, length * 2);
            } else {
                ret = mPlayer.writeData(result, length);
            }
        } else if (enable && mSoundOn) {
            int index = 0;
            while (index + FRAME_SIZE <= length) {
                int rem = 0;
                if (remainingLen != 0) {
                    System.arraycopy(remaining, 0, oneFrame, 0, remainingLen);
                    rem = remainingLen;
                    remainingLen = 0;
                }
                System.arraycopy(result, index, oneFrame, rem, FRAME_SIZE - rem);
                index += FRAME_SIZE - rem;
                // After recoverCountThreshold consecutive concealed frames, or for silent packets
                // in group talk, the slot is flagged empty instead of holding the concealed audio.
                if (recoverCount >= recoverCountThreshold || (mSilentPacket && mIsGroupTalk)) {
                	emptyAudio[frontPosition] = true;
                } else {
                	emptyAudio[frontPosition] = false;
                	System.arraycopy(oneFrame, 0, audioQueue[frontPosition], 0, FRAME_SIZE);
                }
                frontPosition = (frontPosition + 1) % QUEUE_SIZE;
            }
            // A tail shorter than one frame is kept in remaining instead of being queued.
            if (index != length) {
                remainingLen = length - index;
                System.arraycopy(result, index, remaining, 0, remainingLen);
            }
        } else if (!playing) {
        	emptyAudio[frontPosition] = true;
        	frontPosition = (frontPosition + 1) % QUEUE_SIZE;
        }

        return ret;
    }

    /**
     * Runs on the worker thread after ReadTask returns; it tears down the track, jitter buffer and
     * decoder, then asks the handler to remove this user.
     */
    static final class TimeoutTask implements Runnable {
        final AudioPlayer audioPlayer;

        TimeoutTask(AudioPlayer audioPlayer) {
            this.audioPlayer = audioPlayer;
        }

        @Override
        public void run() {
            Logger.v(TAG, "[audioplayer]timeout for player:" + audioPlayer.uid);
            if (audioPlayer.mPlayer != null) {
                audioPlayer.mPlayer.releasePlayer();
            }
            audioPlayer.jitterBuffer.reset();
            audioPlayer.closeDecoder();

            if (audioPlayer.stateHandler != null) {
                audioPlayer.stateHandler.stateChange(audioPlayer.uid, REMOVE_ME);
                Logger.i(TAG, "[audioplayer]notify REMOVE_ME, uid:" + audioPlayer.uid);
            }
        }
    }

    /**
     * Each acquire must be matched by a release, or stop is never reached.
     */
    public void acquire() {
        refCount.incrementAndGet();
    }

    native void closeDecoder();

    public native int decode(byte[] payload, int offset, int length, byte[] pcm);

    /**
     * Decodes one frame of the current packet and plays every whole 640-byte chunk of the output.
     * On decoder failure the rest of the packet is abandoned and a concealment run of
     * framePerPackage frames starts.
     */
    void decodeNextFrameInPacket() {
        // Any inconsistent state is logged and falls back to GET_NEXT, so the next ReadTask step
        // fetches a fresh packet.
        if (decodeState != DecodeState.DECODE || payload == null || startPosition >= payload.length) {
            Logger.e("yy-audio-play", "illegal state in decodeNextFrameInPacket. decodeState=" + decodeState + ", startPosition=" + startPosition + ",payload.length=" + (payload != null ? payload.length : 0));
            decodeState = DecodeState.GET_NEXT;
            return;
        }

        int frameLength = getNextFrameLength();
        int decodeDataLength = decode(payload, startPosition, frameLength, result);

        int index = 0;
        // Each chunk is moved to index 0 because play(int) reads from the start of result;
        // System.arraycopy copies correctly even though the source and target overlap.
        while (index + FRAME_SIZE <= decodeDataLength) {
            System.arraycopy(result, index, result, 0, FRAME_SIZE);
            play(FRAME_SIZE);
            index += FRAME_SIZE;
        }
        if (index != decodeDataLength) {
            Logger.w("yy-audio-decoder", "decode frame length is not a multiple of FRAME_SIZE, length=" + decodeDataLength);
        }
        // Zero or negative output counts as a failure; the first concealed frame is produced at
        // once and the others on later ReadTask steps.
        if (decodeDataLength <= 0) {
            decodeState = DecodeState.RECOVER;
            remainRecoverCount = framePerPackage;
            recoverNextFrame();
            return;
        }
        // Advancing only on success means a failed frame is never retried.
        startPosition += frameLength;
        if (startPosition == payload.length) {
            decodeState = DecodeState.GET_NEXT;
        }
    }

    public long getActiveTimestamp() {
        return mActiveTimestamp;
    }

    /**
     * Read and clear without locking, so a drop added between the two steps by putData on another
     * thread can be lost.
     */
    public final int getDiscardPackage() {
        int ret = discardPackageCount;
        discardPackageCount = 0;
        return ret;
    }

    /**
     * Returns 0 before setupPlayer has created the jitter buffer.
     */
    public final int getJitterLen() {
        return jitterBuffer != null ?
                jitterBuffer.size() :
                0;
    }

    public long getLastVoiceTimestamp() {
        return mLastVoiceTimestamp;
    }

    public final int getMissingPackage() {
        int ret = missingPackageCount;
        missingPackageCount = 0;
        return ret;
    }

    public final int getNormalPackage() {
        int ret = normalPackageCount;
        normalPackageCount = 0;
        return ret;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Requires setupPlayer first, as jitterBuffer is dereferenced directly; the loss distributions
     * are 7 entries long and entry 0 of the link-loss array is reported as the total loss.
     */
    public void getVoiceStat(IPlayStat.VoiceStat voiceRxState) {
        voiceRxState.linkVoiceRecvTotal = jitterBuffer.getLinkRecvAll();
        voiceRxState.linkVoiceRecvNormal = jitterBuffer.getLinkRecvNormal();
        voiceRxState.linkVoiceRecvDup = jitterBuffer.getLinkRecvDup();
        voiceRxState.voicePlay = jitterBuffer.getPlayCount();
        voiceRxState.voiceDiscard = mDiscardCount.get();
        voiceRxState.voiceSilenceDiscard = jitterBuffer.getPlaySilenceDiscard();
        int[] tmpArray = jitterBuffer.getLinkLossArray();
        if (tmpArray != null) {
            System.arraycopy(tmpArray, 0, voiceRxState.voiceLinkLossDist, 0, 7);
            voiceRxState.voiceLoss = tmpArray[0];
        } else {
            Arrays.fill(voiceRxState.voiceLinkLossDist, 0);
            voiceRxState.voiceLoss = 0;
        }

        tmpArray = jitterBuffer.getPlayLossArray();
        if (tmpArray != null) {
            System.arraycopy(tmpArray, 0, voiceRxState.voicePlayLossDist, 0, 7);
        } else {
            Arrays.fill(voiceRxState.voicePlayLossDist, 0);
        }
        voiceRxState.jitterLen = mAvgJbSize.avg();
    }

    /**
     * Mixer-mode probe: when the queue is empty it runs one ReadTask step on the caller's thread,
     * with the given byte count passed to the jitter buffer, and returns STATE_NOT_PLAY only if
     * that step found no frame.
     */
    public int peek(int leftBytesInBuffer) {
        this.leftBytesInBuffer = leftBytesInBuffer;
        int available = (frontPosition - endPosition + QUEUE_SIZE) % QUEUE_SIZE;
        if (available == 0) {
        	state = STATE_FRAME_READY;
        	mReadTask.run();
        	return state;
        }
        return STATE_FRAME_READY;
    }

    /**
     * In mixer mode this only sets running, so the ReadTask steps driven by peek and poll do
     * nothing before it is called. In worker-thread mode it blocks until the worker thread has
     * started.
     */
    public void play() {
        running = true;

        playStartTime = SystemClock.uptimeMillis();
        if (playing) {
        	createAecmHandle(uid);
        	setAecmEnabled(playing);

        	startWorkingThread();
        }
    }

    /**
     * Returns the next queued frame, running one ReadTask step first if the queue is empty; with
     * nothing available, or for a flagged slot, it returns the zero-length emptyFrame.
     */
    public byte[] poll(boolean isGroupTalk) {
        leftBytesInBuffer = -1;
        mIsGroupTalk = isGroupTalk;
        byte[] res = null;
        int available = (frontPosition - endPosition + QUEUE_SIZE) % QUEUE_SIZE;
        if (available == 0) {
        	mReadTask.run();
        	available = (frontPosition - endPosition + QUEUE_SIZE) % QUEUE_SIZE;
        }
        if (available == 0) {
        	res = emptyFrame;
        } else {
        	if (emptyAudio[endPosition]) {
        		endPosition = (endPosition + 1) % QUEUE_SIZE;
        		res = emptyFrame;
        	} else {
        		// The slot array itself is returned, so its bytes are overwritten once the writer
        		// wraps around to that slot eight frames later.
        		res = audioQueue[endPosition];
        		endPosition = (endPosition + 1) % QUEUE_SIZE;
        	}
        }
        return res;
    }

    /**
     * Maps codec ids to native decoder parameters: id 0 is 16 kHz Speex, 21 and 23 are 8 kHz
     * Speex, 2 is 16 kHz SILK and 97 is 8 kHz SILK.
     */
    public void prepareDecoder(int codec) {
    	switch (codec) {
        case 0: // speex
        	openDecoder(0, 38, 16000, 1, 16, 8);
	        Logger.d(TAG, "[audio]decoder prepared:speex mode8");
	        break;
        case 2: // silk     
        	openDecoder(4, 0, 16000, 1, 16, 1);
        	Logger.d(TAG, "[audio]decoder prepared:silk voice higher");
        	break;
        case 97: // silk 8k
            openDecoder(8, 0, 8000, 1, 16, 1);
            Logger.i(TAG, "[audio]decoder prepared:silk 8k(sample rate) voice");
            break;
        case 23: // speex
            openDecoder(0, 15, 8000, 1, 16, 2);
            Logger.d(TAG, "[audio]decoder prepared:speex mode2");
            break;
        case 21: // speex
            openDecoder(0, 20, 8000, 1, 16, 4);
            Logger.d(TAG, "[audio]decoder prepared:speex mode4");
            break;
        // An unknown codec opens no decoder here; initAudio then throws, which makes setupPlayer
        // return false.
        default:
        	break;
        }
    }

    /**
     * The count of frames dropped by putFrame goes into both the resettable and the cumulative
     * discard counters.
     */
    public void putData(VoiceFrame frame) {
        mActiveTimestamp = SystemClock.uptimeMillis();

        int dropped = jitterBuffer.putFrame(frame);
        discardPackageCount += dropped;
        mDiscardCount.addAndGet(dropped);
    }

    /**
     * Produces one concealed frame from the native decoder, plays its chunks like
     * decodeNextFrameInPacket, and returns to GET_NEXT when the run's count reaches 0.
     */
    void recoverNextFrame() {
        if (decodeState != DecodeState.RECOVER || remainRecoverCount <= 0) {
            Logger.e("yy-audio-play", "illegal state in recoverNextFrame. decodeState=" + decodeState + ", remainRecoverCount=" + remainRecoverCount);
            decodeState = DecodeState.GET_NEXT;
            return;
        }

        int decodeDataLength = recover(1, result);

        int index = 0;
        while (index + FRAME_SIZE <= decodeDataLength) {
            System.arraycopy(result, index, result, 0, FRAME_SIZE);
            play(FRAME_SIZE);
            index += FRAME_SIZE;
        }
        if (index != decodeDataLength) {
            Logger.w("yy-audio-decoder", "recover frame length is not a multiple of FRAME_SIZE, length=" + decodeDataLength);
        }

        // Counting happens after play, so with a threshold of 5 the first five concealed frames
        // are queued with audio and the sixth onward are queued empty.
        if (!playing && recoverCount < recoverCountThreshold) {
            ++recoverCount;
        }

        --remainRecoverCount;
        if (remainRecoverCount == 0) {
            decodeState = DecodeState.GET_NEXT;
        }
    }

    /**
     * Only the release that brings the count from 1 to 0 stops the player; later releases push the
     * count negative and do nothing.
     */
    public void release() {
        if (refCount.decrementAndGet() == 0) {
            Logger.d(TAG, "AudioPlayer for uid " + uid + " stop");
            stop();
        }
    }

    /**
     * Static, so setRecoverCountThreshold changes the limit for every player at once.
     */
    private static int DEFAULT_RECOVER_COUNT_THRESHOLD = 5;
    private static int recoverCountThreshold = DEFAULT_RECOVER_COUNT_THRESHOLD;

    final ReadTask mReadTask = new ReadTask(this);

    public static void setRecoverCountThreshold(int recoverCountThreshold) {
        AudioPlayer.recoverCountThreshold = recoverCountThreshold;
    }

    /**
     * Wraps the YYPlayer track and keeps a running estimate of how much written audio has not yet
     * played.
     */
    final static class Player {
    	final AudioPlayer audioPlayer;
    	private YYPlayer player;
    	private int minSize;
        
    	Player(AudioPlayer audioPlayer) {
    		this.audioPlayer = audioPlayer;
    		this.minSize = 0;
    		this._bufferedPlaySamples = 0;
    	    this._bufferedRecSamples = 0;
    	    this._playPosition = 0;
        }

        private void pause() {
            try {
                player.pause();
            } catch (Exception e) {
                Logger.e(TAG, "[audio]audio track pause failed:", e);
            }
        }
        
        /**
         * play() is skipped unless the track reports STATE_INITIALIZED; like pause, any exception
         * is only logged.
         */
        private void play() {
            try {
                if (player.getState() == AudioTrack.STATE_INITIALIZED) {
                	player.play();
                }
            } catch (Exception e) {
                Logger.e(TAG, "[audio]audio track play failed:", e);
            }
        }        
        
        /**
         * Flush, stop and release run in that order; an exception at any step skips the rest and
         * is only printed.
         */
        final void releasePlayer() {
        	try {
                player.flush();
                player.stop();
                player.release();
                Logger.d("yy-stat", "[AudioPlayer]:player release");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * _bufferedPlaySamples counts frames written but not yet played, and _playPosition is the
         * head position seen at the last write.
         */
        private int _bufferedPlaySamples;
        private int _bufferedRecSamples;
        private int _playPosition;
        /**
         * Returns the estimated audio still queued in the track, in ms. The estimate is frames
         * written minus head-position progress, both counted in frames. Worked example: 640 bytes
         * written mono at 16 kHz is 320 frames, or 20 ms.
         */
        final int writeData(byte[] moreAudio, int lengthInByte) {
        	int written = player.write(moreAudio, 0, lengthInByte);
        	// After a short write the estimate is left unchanged and the caller gets -1.
        	if (written != lengthInByte) {
        		Logger.e(TAG, "[audio-player] written error! written=" + written + ", len=" + lengthInByte);
        		return -1;
        	}
        	// the var may write overflow later. but the error influence is very small
        	_bufferedPlaySamples += written / (2 * player.getChannelCount());
        	
        	// Progress is measured as the difference in playback head position since the last
        	// call.
        	int playPosition = player.getPlaybackHeadPosition();
        	// If the head position has moved backwards, the baseline is reset to 0 so the
        	// difference stays non-negative.
        	if (playPosition < _playPosition) { // playposition wrapped around
                _playPosition = 0;
            }
        	// If more was played than was estimated as buffered, the track has underrun and the
        	// estimate drops to 0.
        	if (playPosition - _playPosition > _bufferedPlaySamples) {    		
        		_bufferedPlaySamples = 0; // underrun will happen automatically
        	} else {
        		_bufferedPlaySamples -= (playPosition - _playPosition); // played audio is removed            		
        	}
        	_playPosition = playPosition;
        	// For example, 480 frames buffered, plus 320 written, minus 160 played, gives 640
        	// frames, and 640 * 1000 / 16000 = 40 ms.
        	return _bufferedPlaySamples * 1000 / player.getSampleRate();
        }
        
        /**
         * Does nothing once a track exists. It sets frame sizes and VAD thresholds, picks the
         * track buffer size, and in worker-thread mode builds, pre-fills and starts the track;
         * mixer mode computes the sizes but creates no track.
         */
        public void initAudio(int codec, VadConfig vadCfg, int frameNum) {
            if (this.player == null) {
                // init parameter
                _bufferedPlaySamples = 0;
                _bufferedRecSamples = 0;
                _playPosition = 0;
                // Every supported codec decodes to 640-byte frames; unknown codecs throw a
                // RuntimeException, which setupPlayer catches.
                switch (codec) {
                    case 0: // speex mode8
                        audioPlayer.frameBytes = 640;
                        if (audioPlayer.voiceSplited) {
                            audioPlayer.framePerPackage = frameNum;
                            Logger.d(TAG, "[audio]AudioPlayer-[SpeexMode8 Ex]frameNum=" + frameNum);
                        } else {
                            audioPlayer.framePerPackage = 4;
                        }
                        break;
                    case 21: // speex mode4
                    case 23: // speex mode2
                        audioPlayer.frameBytes = 640;
                    	if (audioPlayer.voiceSplited) {
                    		audioPlayer.framePerPackage = frameNum;
                    		Logger.d(TAG, "[audio]AudioPlayer-[SpeexMode2 Ex]frameNum=" + frameNum);
                    	} else {
                    		audioPlayer.framePerPackage = 4;
                    	}
                        break;
                    case 2: // silk
                    case 97: // silk 8k
                        audioPlayer.frameBytes = 640;
                    	if (audioPlayer.voiceSplited) {
                    		audioPlayer.framePerPackage = frameNum;
                    		Logger.d(TAG, "[audio]AudioPlayer-[SilkEx]frameNum=" + frameNum);
                    	} else {
                    		audioPlayer.framePerPackage = 4;
                    	}
                        break;
                    default:
                    	Logger.e(TAG, "[audio]Unknow codec: " + codec);
                    	throw new RuntimeException();
                }
                // For example, 4 frames per packet gives 80 ms per packet, so MuteThresMs 800
                // means 10 silent packets before MUTE_ME is sent.
                int audioPlayPeriodMs = AudioPlayer.MS_PER_FRAME * audioPlayer.framePerPackage;
                audioPlayer.mMuteThresCount = vadCfg.MuteThresMs / audioPlayPeriodMs;
                audioPlayer.mVoiceThresCount = vadCfg.VoiceThresMs / audioPlayPeriodMs;
                int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                int channel_factor = 1;
                if (SdkConfig.instance().isUseStereoPlayer()) {
                    Logger.i(TAG, "[audio]### use stereo channel for audio track.");
                    channel_factor = 2;
                    channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                }
                // 640 bytes is 20 ms and 3840 bytes is 120 ms of 16-bit mono audio at 16 kHz, each
                // doubled for stereo.
                int minBufferSizePer20ms = 640 * channel_factor;
                int minBufferSizePer120ms = 3840 * channel_factor;
                int minBufferSize = AudioTrack.getMinBufferSize(PLAYER_SAMPLER_RATE, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                playMinBufferSize = minBufferSize / channel_factor;
                // If the platform minimum fits within 120 ms, a 120 ms buffer is used; otherwise
                // the minimum is rounded up to whole 20 ms blocks.
                if (minBufferSize <= minBufferSizePer120ms) {
                	this.minSize = minBufferSizePer120ms;
                } else {
                    Logger.e(TAG, "[audio]audio track minSize >= 120ms, actualSize=" + minBufferSize);
                    // For example, a mono minimum of 4000 bytes gives 4000 / 640 = 6 with
                    // remainder 160, so 7 blocks, or 4480 bytes.
                    this.minSize = ((minBufferSize / minBufferSizePer20ms) + (minBufferSize % minBufferSizePer20ms == 0 ? 0 : 1)) * minBufferSizePer20ms;
                }
                // Mixer mode stops here after setting the threshold, so player stays null and a
                // later call repeats this setup.
                if (!audioPlayer.playing) {
                	audioPlayer.minLeftBytesInBuffer = audioPlayer.frameBytes * 3 * channel_factor / 2;
                } else {
                    try {
                        this.player = new YYPlayer(audioPlayer, PLAYER_SAMPLER_RATE, channelConfig,
                                AudioFormat.ENCODING_PCM_16BIT, this.minSize, AudioTrack.MODE_STREAM);
                    } catch (Exception e) {
                        Logger.e(TAG, "[audio][YYPlayer]ctor failed,too large buffer:" + minSize + ":" + e);
                    }
                    // Pre-fills the track with silence before starting it, so playback has data
                    // from the first moment.
                    player.initBuffer();
                    player.play();
                }
            }
        }
    }

    /**
     * 音量设置，level 取值范围 -10 到 10
     */
    public boolean setVolume(int level) {
        // Both ends are inclusive; an out-of-range level returns false without calling the native
        // setter.
        if (level < -10 || level > 10) {
            Logger.w(TAG, "[audio]Vol level " + level + " out of range (-10, 10)");
            return false;
        }

        SetVolLevel(level);

        return true;
    }

    private native int recover(int j, byte[] buf);
    private native int SetVolLevel(int level);
    native void resetDecoder();
    
    synchronized private native void createAecmHandle(int uid); //创建处理handle
    private native void setAecmEnabled(boolean enabled);
    synchronized native void releaseAecmHandle(int uid);
    
    public void setConnectionStatusRender(IConnectionStatusRender render) {
    	jitterBuffer.setConnectionStatusRender(render);
    }
    
    /**
     * The worker raises its own priority and then waits on startSignal, and the caller waits on
     * doneSignal, so play() returns only after the worker is released and about to enter ReadTask.
     */
    private void startWorkingThread() {
    	final CountDownLatch startSignal = new CountDownLatch(1);
    	final CountDownLatch doneSignal = new CountDownLatch(1);

    	mWorkingThread = new WorkingThread(this, startSignal, doneSignal);
    	mWorkingThread.start();

    	// If the wait is interrupted, the exception is swallowed and play() returns early while
    	// the thread keeps running.
    	startSignal.countDown();
    	try {
			doneSignal.await();
		} catch (Exception e) {
			assert mWorkingThread != null;
		}
    }

    /**
     * Worker-thread mode only signals the thread and joins it, leaving teardown to TimeoutTask on
     * that thread; mixer mode has no thread and tears down here.
     */
    private void stop() {
        Logger.d(TAG, "[audioplayer]begin stopping, uid:" + uid);
        // Interrupting does not by itself end the loop; ReadTask checks running, which is cleared
        // first.
        if (playing) {
        	running = false;
        	if (mWorkingThread != null) {
        		mWorkingThread.interrupt();
        		try {
					mWorkingThread.join();
				} catch (InterruptedException e) {
					Logger.w(TAG, "[audioplayer]stop interrupt:", e);
				}
				mWorkingThread = null;
        	}
        } else {
        	// Performs the same teardown as TimeoutTask, minus the track release, because mixer
        	// mode never creates a track.
        	jitterBuffer.reset();
        	closeDecoder();
        	if (stateHandler != null) {
        		stateHandler.stateChange(uid, REMOVE_ME);
        		Logger.i(TAG, "[audioplayer]notify REMOVE_ME, uid:" + uid);
        	}
        }
        Logger.i(TAG, "[audioplayer]stopped, uid:" + uid);
    }

    /**
     * Order matters: the decoder is opened first, initAudio sets framePerPackage, and
     * prepareJitterBuffer reads it.
     */
    public boolean setupPlayer(int codec,int initDelay,int capacity,boolean voiceSplited, VadConfig cfg, int frameNum) {
        Logger.i(TAG, "[audio-play]setup player,codec:" + codec
        		+ ",voiceSplit:" + voiceSplited + ",frameNum:" + frameNum);

        this.codec = codec;
        this.voiceSplited = voiceSplited;
        this.mInitDelay = initDelay;
        this.mCapacity = capacity;

        prepareDecoder(codec);

        // Only RuntimeExceptions from initAudio or jitter-buffer setup are caught; they turn into
        // a false return after being printed.
        try
        {
        	mPlayer.initAudio(codec, cfg, frameNum);
        	prepareJitterBuffer();
        }
        catch(RuntimeException exp)
        {
        	exp.printStackTrace();
        	return false;
        }

        return true;
    }

    public void setHandler(SpeakerChangeHandler handler) {
        stateHandler = handler;
    }
    
    int mWorkingThreadTid = 0;
    private WorkingThread mWorkingThread = null;
	private native boolean openDecoder(int type, int mode, int sampleRate, int channels, int bytesPerSample, int complexity);

    /**
     * Runs ReadTask until running goes false, then TimeoutTask on the same thread, so teardown
     * always follows the final decode step.
     */
    static class WorkingThread extends Thread {
    	private final CountDownLatch startSignal;
    	private final CountDownLatch doneSignal;
    	final AudioPlayer audioPlayer;
    	
    	WorkingThread(AudioPlayer audioPlayer, CountDownLatch startSignal, CountDownLatch doneSignal) {
    		super("AudioPlayer Working thread");
    		this.audioPlayer = audioPlayer;
    		this.startSignal = startSignal;
    		this.doneSignal = doneSignal;
    	}

    	@Override
        public void run() {
    		try {
    			audioPlayer.mWorkingThreadTid = Process.myTid();
    			// On Android a lower value means a higher priority, so -12 is well above
    			// THREAD_PRIORITY_DEFAULT (0).
    			int priority = (audioPlayer.playing ? -12 : Process.THREAD_PRIORITY_DEFAULT);
    			Process.setThreadPriority(priority);
    			Logger.i(TAG, "[audioplayer]working thread starts, set priority of thread " 
   					+ audioPlayer.mWorkingThreadTid + " to " + priority);

    			// Waiting here lets the caller reach doneSignal.await before any audio is
    			// processed.
    			startSignal.await();

    			doneSignal.countDown();
    			audioPlayer.mReadTask.run();
    			// Reached after ReadTask returns, or skipped if the thread is interrupted while
    			// waiting on startSignal.
    			audioPlayer.mTimeout.run();
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    		Logger.v(TAG, "[audioplayer]AudioPlayer working thread exit in thread:" + audioPlayer.mWorkingThreadTid);
    	}
    }

    /**
     * An AudioTrack that also counts frames written into audioDataWritePos and fixes the stream
     * type to voice call.
     */
    final static class YYPlayer extends AudioTrack {
    	final AudioPlayer audioPlayer;

        public YYPlayer(AudioPlayer audioPlayer, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode) {
            super(PLAYER_STREAM_TYPE, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
            this.audioPlayer = audioPlayer;
            Logger.d(TAG, "[YYPlayer]ctor. buffer size=" + bufferSizeInBytes);
            mChannelCount = getChannelCount();
        }

        private int mChannelCount;
        /**
         * Writes a zero-filled buffer the size of the track's native frame count in 16-bit
         * samples, for example 1920 frames mono giving 3840 bytes.
         */
        public void initBuffer() {
            byte[] data = new byte[getNativeFrameCount() * 2 * mChannelCount];
            Logger.d(TAG, "[audio-player]initial empty data=" + data.length);
            audioPlayer.minLeftBytesInBuffer = audioPlayer.frameBytes * 3 * mChannelCount / 2;
            write(data, 0, data.length);
        }

        @Override
        public void play() {
            super.play();
        }

        /**
         * The frame counter is increased by the requested size before the write, even if the track
         * accepts fewer bytes.
         */
        @Override
        public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
            audioPlayer.audioDataWritePos += (sizeInBytes / (2 * mChannelCount));
            return super.write(audioData, offsetInBytes, sizeInBytes);
        }
    }
    
    /**
     * Shared between ReadTask and the decode helpers; each step either continues a packet or
     * concealment run, or fetches a new frame.
     */
    DecodeState decodeState = DecodeState.GET_NEXT;

    /**
     * The pull loop: in worker-thread mode it runs continuously, and in mixer mode each call does
     * one decode, concealment or fetch step and then returns.
     */
    static final class ReadTask implements Runnable {
    	final AudioPlayer audioPlayer;    	
    	private int mEmptyVoiceRecvCount;    	
    	private int mNormalVoiceRecvCount;
    	private boolean mIsSpeaking;
    	
    	ReadTask(AudioPlayer audioPlayer) {
    		this.audioPlayer = audioPlayer;
    		this.mEmptyVoiceRecvCount = 0;
    		this.mNormalVoiceRecvCount = 0;
    		this.mIsSpeaking = false;
    	}
    	
    	/**
    	 * Hysteresis on packets: MUTE_ME is sent after mMuteThresCount consecutive no-voice
    	 * packets while speaking, and UNMUTE_ME after mVoiceThresCount consecutive voice packets
    	 * while not speaking.
    	 */
    	private void vadDetectNoVoice(boolean noVoice) {
            if (noVoice) {
                mNormalVoiceRecvCount = 0;
                if (mIsSpeaking) {
                	mEmptyVoiceRecvCount++;
                	if (mEmptyVoiceRecvCount >= audioPlayer.mMuteThresCount) {
                		mIsSpeaking = false;

                		if (audioPlayer.stateHandler != null) {
                			audioPlayer.stateHandler.stateChange(audioPlayer.uid, MUTE_ME);
                		}
                	}
                }
            } else {
                mEmptyVoiceRecvCount = 0;
                audioPlayer.mLastVoiceTimestamp = SystemClock.uptimeMillis();
                if (!mIsSpeaking) {
                	++mNormalVoiceRecvCount;
                	if (mNormalVoiceRecvCount >= audioPlayer.mVoiceThresCount) {
                		mIsSpeaking = true;

                		if (audioPlayer.stateHandler != null) {
                			audioPlayer.stateHandler.stateChange(audioPlayer.uid, UNMUTE_ME);
                		}
                	}
                }
            }
    	}
    	
    	/**
    	 * Starts a concealment run of framePerPackage frames and produces the first at once; it is
    	 * valid only from GET_NEXT.
    	 */
    	private void writeEmptyData() {
            if (audioPlayer.decodeState != DecodeState.GET_NEXT) {
            	Logger.e("yy-audio-play", "illegal state in writeEmptyData. decodeState=" + audioPlayer.decodeState);
            	audioPlayer.decodeState = DecodeState.GET_NEXT;
            	return ;
            }
            audioPlayer.remainRecoverCount = audioPlayer.framePerPackage;
        	audioPlayer.decodeState = DecodeState.RECOVER;
        	audioPlayer.recoverNextFrame();
    	}

    	/**
    	 * A zero VAD threshold triggers its notification on the first matching packet, because the
    	 * counter is compared with >= after being incremented.
    	 */
    	@Override
        public void run() {
    		while (audioPlayer.running) {
    			// A pending packet or concealment run is always finished before the jitter buffer
    			// is read again.
    			if (audioPlayer.decodeState == DecodeState.RECOVER || audioPlayer.decodeState == DecodeState.DECODE) {
    				if (audioPlayer.decodeState == DecodeState.RECOVER) {
                        audioPlayer.recoverNextFrame();
                	} else {
                		audioPlayer.decodeNextFrameInPacket();
                	}
    				// Mixer mode stops after one step so that each peek or poll yields at most one
    				// frame of work.
    				if (!audioPlayer.playing) {
    					break;
    				}
    				continue;
    			}
    			// Reads use the latest leftBytesInBuffer, which is -1 after poll.
    			IJitterBuffer.Data frame = audioPlayer.jitterBuffer.getFrame(audioPlayer.leftBytesInBuffer);
    			// Samples the jitter-buffer size once every 25 reads to keep the average cheap.
    			if (++audioPlayer.mPutJitterCount % 25 == 0) {
                    audioPlayer.mAvgJbSize.push(audioPlayer.jitterBuffer.size());
                }
    			
    			// While paused or muted, every frame is replaced by concealment and counted as no
    			// voice, though a normal frame's timestamp is still recorded.
    			if (SdkConfig.instance().isPausePlayer() || SdkConfig.instance().isMutePlayer()) {
    				if (frame.type == 1) {
                        TimestampRecorder.DUMMY_TABLE.record(audioPlayer.uid, frame.value.timestamp, (int) SystemClock.uptimeMillis());
                    }
    				writeEmptyData();
    				vadDetectNoVoice(true);
    			} else if (frame.type == 1) { // normal frame
    				audioPlayer.mSoundOn = true;
            		++audioPlayer.normalPackageCount;
            		audioPlayer.mSilentPacket = frame.value.silence;
            		vadDetectNoVoice(frame.value.silence);
            		
            		if (!frame.value.silence) {
            			audioPlayer.recoverCount = 0;
            		}
            		
            		int curTime = (int) SystemClock.uptimeMillis();
            		TimestampRecorder.DUMMY_TABLE.record (audioPlayer.uid, frame.value.timestamp, curTime);
                    
                    audioPlayer.payload = frame.value.payload;
            		audioPlayer.startPosition = 0;
            		audioPlayer.decodeState = DecodeState.DECODE;
            		audioPlayer.decodeNextFrameInPacket();
            	} else if (frame.type == 3) {
            		writeEmptyData();
            		vadDetectNoVoice(true);
            	} else if (frame.type == 2) {
            		writeEmptyData();
            		vadDetectNoVoice(true);
            	} else if (frame.type == 0) { // missing frame
            		Logger.d(TAG, "[audioplayer]Get PJMEDIA_JB_MISSING_FRAME ");
            		++audioPlayer.missingPackageCount;
            		audioPlayer.mSoundOn = true;
            		writeEmptyData();
            		vadDetectNoVoice(true);
            		audioPlayer.resetDecoder();
            	} else if (frame.type == 4) { // no frame available yet
            		if (audioPlayer.playing) {
                    	SystemClock.sleep(10);
                    } else {
                    	audioPlayer.state = STATE_NOT_PLAY;
                    	return;
                    }
            	}
    			// The mixer-mode exit after a fetch step, matching the one after a decode step.
    			if (!audioPlayer.playing) {
    				break;
    			}
    		}
    		// The AECM handle exists only in worker-thread mode, where play() created it.
    		if (audioPlayer.playing) {
    			audioPlayer.releaseAecmHandle(audioPlayer.uid);
    		}
    	}
    }

    /**
     * Asks for retransmission of each missing RTP sequence at most RETRY_TIME times; once more
     * than MISSING_MAP_SIZE sequences are tracked, the map is cleared and counting restarts.
     */
    static class MissingPacketHandlerJB implements MissingPacketListener {
    	final AudioPlayer audioPlayer;
    	private SparseIntArray missingMap;

    	private static final int MISSING_MAP_SIZE = 20;
    	// 每个丢失包最多请求重传的次数
    	private static final int RETRY_TIME = 3;

    	MissingPacketHandlerJB(AudioPlayer audioPlayer)
    	{
    		this.audioPlayer = audioPlayer;
    		this.missingMap = new SparseIntArray();
    	}

    	@Override
    	public void missingPacket(int rtpSeq) {
    	    // For example, seq 100 reported four times triggers requests on the first three
    	    // reports (counts 1, 2, 3), and the fourth is ignored because 3 is not below 3.
    	    if (missingMap.indexOfKey(rtpSeq) >= 0) {

    	        if (missingMap.get(rtpSeq) < RETRY_TIME) {
    	            int count = missingMap.get(rtpSeq);
    	            ++count;
    	            missingMap.put(rtpSeq, count);
    	            if (audioPlayer.mReqMissingPacket != null) {
    	                audioPlayer.mReqMissingPacket.onReq(rtpSeq, audioPlayer.uid);
                    }
    	        }
        	} else {
                missingMap.put(rtpSeq, 1);
                if (audioPlayer.mReqMissingPacket != null) {
                    audioPlayer.mReqMissingPacket.onReq(rtpSeq, audioPlayer.uid);
                }
        	}
        	// Clearing the whole map lets sequences that had reached the retry limit be requested
        	// again.
        	if (missingMap.size() > MISSING_MAP_SIZE) {
                missingMap.clear();
            }
    	}
    }

    /**
     * Attached to each new jitter buffer by prepareJitterBuffer; requests are sent only after
     * setIReqMissingPacket has supplied a requester.
     */
    private MissingPacketHandlerJB mMissingPacketHandlerJB = new MissingPacketHandlerJB(this);
    MissingPacketRequester mReqMissingPacket = null;


    public void setIReqMissingPacket(MissingPacketRequester reqMissingPacket) {
        mReqMissingPacket = reqMissingPacket;
    }

    /**
     * Run only by the worker thread once ReadTask returns.
     */
    final TimeoutTask mTimeout = new TimeoutTask(this);
}

package com.duowan.mobile.xiaomi.media;

/**
 * Stand-in for the media engine's native voice encoder (Speex/SILK with echo cancelling, AGC and
 * voice changing). No codec is run: each recorded frame is copied as it is into the packet buffer,
 * and a frame whose samples are all near zero counts as silence. It keeps the fields and result codes
 * the recorder reads, so recording and sending run.
 */
public class Encoder {

    public static final int ENCODE_SILENCE = 200;
    public static final int ENCODE_SUCCESS = 201;
    public static final int ENCODE_FAIL = 202;

    /** Largest frame kept: 20 ms of 16-bit mono audio at 48 kHz. */
    private static final int MAX_FRAME_BYTES = 1920;
    private static final int SILENCE_LEVEL = 64;

    private static boolean sAecMEnabled;
    private static double sAecMParam;
    private static int sAecMRoutingMode;
    private static boolean sSteEnabled;
    private static float sStePitch;
    private static boolean sSoundTouchReady;

    public int bufIdx = 0;
    public byte[] result;
    public int packetNum = 0;
    public int silenceNum = 0;
    public boolean encoderReady;
    public int mFullPacketSize;
    public int mCodec;
    public int mQuality;
    public int mFramePerPacket;
    public boolean mVoiceSplit;

    private boolean agcEnabled;
    private int agcInputLevel;
    private boolean voiceDetectEnabled = true;

    /**
     * @param codec   0 Speex, 4 SILK
     * @param quality codec quality/mode
     * @param split   split voice: fewer frames per packet
     */
    public Encoder(int codec, int quality, boolean split) {
        mCodec = codec;
        mQuality = quality;
        mVoiceSplit = split;
        mFramePerPacket = split ? 2 : 4;
        mFullPacketSize = MAX_FRAME_BYTES * mFramePerPacket;
        result = new byte[mFullPacketSize];
        encoderReady = true;
    }

    /** Adds one recorded frame to the packet buffer. */
    public int encodeData(byte[] pcm) {
        if (!encoderReady || pcm == null) {
            return ENCODE_FAIL;
        }
        if (packetNum >= mFramePerPacket) {
            packetNum = 0;
            silenceNum = 0;
            bufIdx = 0;
        }
        int len = Math.min(pcm.length, result.length - bufIdx);
        if (len <= 0) {
            return ENCODE_FAIL;
        }
        System.arraycopy(pcm, 0, result, bufIdx, len);
        bufIdx += len;
        packetNum++;
        if (voiceDetectEnabled && isSilent(pcm)) {
            silenceNum++;
            return ENCODE_SILENCE;
        }
        return ENCODE_SUCCESS;
    }

    private static boolean isSilent(byte[] pcm) {
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            if (sample > SILENCE_LEVEL || sample < -SILENCE_LEVEL) {
                return false;
            }
        }
        return true;
    }

    public void enableAGC(boolean enable, int inputLevel) {
        agcEnabled = enable;
        agcInputLevel = inputLevel;
    }

    public void enableVoiceDetect(boolean enable) {
        voiceDetectEnabled = enable;
    }

    public void release() {
        encoderReady = false;
    }

    public static void enableAecM(boolean enable) {
        sAecMEnabled = enable;
    }

    public static void setAecMParam(double param) {
        sAecMParam = param;
    }

    public static void setAecMRoutingMode(int mode) {
        sAecMRoutingMode = mode;
    }

    /** Voice changing (pitch shift) on or off. */
    public static void setSTE(boolean enable, float pitch) {
        sSteEnabled = enable;
        sStePitch = pitch;
    }

    public static void initSoundTouch() {
        sSoundTouchReady = true;
    }

    public static void releaseSoundTouch() {
        sSoundTouchReady = false;
    }
}

/*
 * Holds constants for audio codec identifiers, both wire-level and native, plus per-codec framing,
 * decoder and jitter-buffer settings grouped in nested classes. Most nested constants are
 * package-private and so are visible only within this package; only the jitter-buffer sizes are
 * public. Frame byte sizes are derived from sample rate, 2 bytes per 16-bit sample and frame
 * interval. Two helpers convert between a sequence number and an index at a fixed ratio of two.
 */
package com.lorlator.mobile.mediasdk;

import android.media.AudioFormat;

public class AudioProfile {
    public static final int MEDIA_PROTO = 98;
    public static final int CODEC_NONE = -1;

    //编码、解码类型：
    public static final int AACPLUS = 1;            //AAC+
    public static final int SILK_VOICE_HIGHER = 2;  //Silk 16K
    public static final int SILK_VOICE_8K = 97;     //Silk 8K
    public static final int SPEEX_MODE_8 = 0;       //speex mode 8
    public static final int SPEEX_MODE_2 = 23;        //speex mode 2
    public static final int SPEEX_MODE_4 = 21;        //speex mode 4
    public static final int AMRWB = 3;              //AMR-WB
    
    public static final int NATIVE_CODEC_SPEEX = 0;
    public static final int NATIVE_CODEC_SILK = 4;
    public static final int NATIVE_CODEC_SILK_8K = 8;
    public static final int ILBC = 5;
    public static final int ISAC = 7;
    
    public static class Silk {
        static final int framePerPackage = 4;

        static final int timeInterval = 20;
        static final int fillTime = 75;

        static final int channel = 4;
        static final int encode = AudioFormat.ENCODING_PCM_16BIT;
        
        static final int decodeChannels = 1;
        static final int decodeSampleRate = 16;

        static final int sampleFrequencyLow = 16000;
        static final int decodeProfile = 0;
        static final int decodeSampleFreqLow = 16000;
        static final int decodeInputFrameSize = 0;
        
        static final int sampleFrequencyHigh = 24000;
        static final int decodeProfileSilkMode1 = 1;
        static final int decodeProfileSilkMode5 = 5;
        static final int decodeSampleFreqHigh = 24000;

        static final int sampleFrequency8K = 8000;
        static final int decodeProfileSilkMode2 = 2;
        static final int decodeProfileSilkMode4 = 4;
        static final int decodeProfileSilkMode8 = 8;
        static final int decodeSampleFreq8K = 8000;

        /**
         * 16000 / 1000 = 16 samples per ms, times 2 bytes, times 20 ms gives 640 bytes per frame.
         * Integer division is exact here because the rate is a multiple of 1000.
         */
        static final int frameBytes = sampleFrequencyLow / 1000 * 2 * AudioProfile.Silk.timeInterval;

        static final int THRESHOLD = 10000;
    }
    
    public static class SilkEx {
        static final int timeInterval = 20;
        static final int fillTime = 38;
        static final int framePerPackage = 2;

        /**
         * These jitter-buffer sizes are public, unlike the other SilkEx values, so code outside
         * this package can read them.
         */
        public static final int jbCapacityPackage = 24;
        public static final int jbPrefetchPackage = 8;
    }

    public static class Speex {
        static final int framePerPackage = 4;

        static final int timeInterval = 20;
        static final int fillTime = 70;

        static final int channel = 4;
        static final int encoding = AudioFormat.ENCODING_PCM_16BIT;

        static final int decodeChannels = 1;
        static final int decodeSampleRate = 16;

        //20ms, 640B
        static final int sampleFrequencyMode8 = 16000;
        static final int decodeProfileSpeexMode8 = 8;
        static final int decodeSampleFreq = 8000;
        static final int decodeInputFrameSpeexMode8 = 38;
        /**
         * The same formula as Silk's frameBytes gives 16 × 2 × 20 = 640 bytes.
         */
        static final int frameBytesMode8 = sampleFrequencyMode8 / 1000 * 2 * timeInterval;

        //8K, 20ms, 640B
        static final int sampleFrequencyMode2 = 8000;
        static final int decodeProfileSpeexMode2 = 2; // decode mode, multi-rate
        static final int decodeInputFrameSpeexMode2 = 15; // audio bytes
        static final int frameBytesMode2 = 640;

        //8K, 40ms, 640B
        static final int decodeProfileSpeexMode4 = 4;
        static final int decodeInputFrameSpeexMode4 = 20;

        static final int THRESHOLD = 40000;

        public static final int jbCapacityPackage = 12;
        public static final int jbPrefetchPackage = 6;
    }

    /**
     * Integer division folds each odd seq onto the index of the seq below it: getIndex(6) and
     * getIndex(7) are both 3. getSeq(getIndex(7)) therefore returns 6, not 7, so a round trip
     * keeps only even values.
     */
    static int getIndex(int seq) {
        return (seq / 2);
    }

    static int getSeq(int index) {
        return (index * 2);
    }
}

/*
 * Defines the public codec identifier constants and two helpers that convert between a sequence
 * number and an index.
 */
package com.duowan.mobile.xiaomi.media;

public class AudioProfile {
    /**
     * The NATIVE_CODEC_ values do not match the values in the second set for every codec (ILBC is
     * 5 here and NATIVE_CODEC_ILBC is 6), so the two sets must not be mixed.
     */
    public static final int NATIVE_CODEC_SPEEX = 0;
    public static final int NATIVE_CODEC_SILK = 4;
    public static final int NATIVE_CODEC_ISAC = 7;
    public static final int NATIVE_CODEC_ILBC = 6;
    
    public static final int ISAC = 7;
    public static final int ILBC = 5;
    public static final int SPEEX_MODE_8 = 0;
    public static final int SPEEX_MODE_4 = 21;
    public static final int SPEEX_MODE_2 = 23;
    public static final int AACPLUS = 1;
    public static final int AMRWB = 3;
    public static final int SILK_VOICE_HIGHER = 2;
    public static final int CODEC_NONE = -1;
    public static final int MEDIA_PROTO = 0x62;
    
    /**
     * Integer division: seq 7 gives index 3, and getSeq(3) gives 6, so only even sequence numbers
     * survive the round trip.
     */
    static int getIndex(int seq) {
        return seq / 2;
    }

    static int getSeq(int index) {
        return index * 2;
    }
}

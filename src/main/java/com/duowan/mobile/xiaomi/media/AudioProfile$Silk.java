/*
 * Holds fixed integer settings for the Silk profile: two sample frequencies, several decode mode
 * numbers, frame sizes and timing. The constructor only stores the given AudioProfile in a final
 * field.
 */
package com.duowan.mobile.xiaomi.media;

class AudioProfile$Silk
{
    static final int channel = 4;

    static final int sampleFrequencyLow = 16000;

    static final int sampleFrequencyHigh = 24000;
    static final int THRESHOLD = 10000;
    final AudioProfile audioProfile;

    AudioProfile$Silk(AudioProfile audioprofile)
    {
        audioProfile = audioprofile;
    }

    static final int encode = 2;
    static final int decodeProfile = 0;
    /**
     * The mode values 1, 2, 4, 5 and 8 are distinct, so they can be told apart by value.
     */
    static final int decodeProfileSilkMode1 = 1;
    static final int decodeProfileSilkMode2 = 2;
    static final int decodeProfileSilkMode4 = 4;
    static final int decodeProfileSilkMode5 = 5;
    static final int decodeProfileSilkMode8 = 8;
    static final int decodeSampleRate = 16;
    /**
     * Repeats sampleFrequencyLow and sampleFrequencyHigh (16000 and 24000).
     */
    static final int decodeSampleFreqLow = 16000;
    static final int decodeSampleFreqHigh = 24000;
    static final int decodeChannels = 1;
    
    static final int frameBytes = 640;
    static final int fillTime = 75;
    static final int framePerPackage = 4;
    /**
     * 0 here, while the other profiles give a non-zero input frame size.
     */
    static final int decodeInputFrameSize = 0;
    static final int timeInterval = 20;
}

/*
 * Holds fixed integer settings for the Ilbc profile, such as frame bytes, timing, frames per
 * package and decode parameters. The constructor only stores the given AudioProfile in a final
 * field.
 */
package com.duowan.mobile.xiaomi.media;

class AudioProfile$Ilbc
{
    static final int channel = 4;
    static final int encoding = 2;
    static final int THRESHOLD = 40000;
    static final int timeInterval = 20;
    final AudioProfile audioProfile;

    AudioProfile$Ilbc(AudioProfile audioprofile)
    {
        audioProfile = audioprofile;
    }

    static final int decodeChannels = 1;
    static final int decodeProfileIlbcMode = 0;
    static final int decodeSampleRate = 16;
    /**
     * Equal to sampleRequency; both are 8000.
     */
    static final int decodeSampleFreq = 8000;
    static final int decodeInputFrameSize = 38;
    
    static final int frameBytes = 320;
    static final int fillTime = 40;
    static final int sampleRequency = 8000;
    static final int framePerPackage = 4;
}

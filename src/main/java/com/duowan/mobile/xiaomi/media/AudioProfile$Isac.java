/*
 * Holds fixed integer settings for the Isac profile, such as frame bytes, timing, frames per
 * package and decode parameters. The constructor only stores the given AudioProfile in a final
 * field.
 */
package com.duowan.mobile.xiaomi.media;

class AudioProfile$Isac
{
    static final int channel = 4;
    static final int encoding = 2;
    static final int THRESHOLD = 40000;
    static final int timeInterval = 30;
    final AudioProfile audioProfile;

    AudioProfile$Isac(AudioProfile audioprofile)
    {
        audioProfile = audioprofile;
    }

    static final int decodeProfileIsacMode = 1;
    static final int decodeSampleRate = 16;
    static final int decodeChannels = 1;
    static final int decodeInputFrameSize = 10;
    /**
     * Matches sampleRequency (16000), unlike the Ilbc profile, where both are 8000.
     */
    static final int decodeSampleFreq = 16000;
    
    static final int frameBytes = 480;
    static final int fillTime = 50;
    static final int sampleRequency = 16000;
    static final int framePerPackage = 2;
}

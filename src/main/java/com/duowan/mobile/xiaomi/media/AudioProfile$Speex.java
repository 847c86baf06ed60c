/*
 * Holds fixed integer settings for the Speex profile: sample frequencies for two modes,
 * jitter-buffer package counts and per-mode decode parameters. The constructor only stores the
 * given AudioProfile in a final field.
 */
package com.duowan.mobile.xiaomi.media;

class AudioProfile$Speex
{
    static final int channel = 4;
    static final int encoding = 2;
    /**
     * Mode 8 uses 16000 and mode 2 uses 8000, yet decodeSampleFreq below is 8000 for every mode.
     */
    static final int sampleFrequencyMode8 = 16000;
    static final int sampleFrequencyMode2 = 8000;
    static final int THRESHOLD = 40000;
    static final int timeInterval = 20;
    final AudioProfile audioProfile;

    AudioProfile$Speex(AudioProfile audioprofile)
    {
        audioProfile = audioprofile;
    }
    
    static final int decodeProfileSpeexMode2 = 2;
    static final int frameBytesMode2 = 640;
    static final int fillTime = 70;
    /**
     * Half of jbCapacityPackage (6 of 12).
     */
    static final int jbPrefetchPackage = 6;
    static final int jbCapacityPackage = 12;
    static final int framePerPackage = 4;
    
    /*************** speex decode ***************/
    static final int decodeProfileSpeexMode8 = 8;
    static final int decodeProfileSpeexMode4 = 4;        
    static final int decodeSampleRate = 16;
    static final int decodeChannels = 1;
    /**
     * Input frame sizes differ by mode: 38 for mode 8, 20 for mode 4 and 15 for mode 2.
     */
    static final int decodeInputFrameSpeexMode8 = 38;
    static final int decodeInputFrameSpeexMode4 = 20;
    static final int decodeInputFrameSpeexMode2 = 15;
    static final int decodeSampleFreq = 8000;
    static final int frameBytesMode8 = 640;
}

/*
 * Holds jitter-buffer package counts and timing for the SilkEx profile; the constructor stores the
 * given AudioProfile in a final field.
 */
package com.duowan.mobile.xiaomi.media;

class AudioProfile$SilkEx
{
    static final int framePerPackage = 2;
    static final int fillTime = 38;
    static final int timeInterval = 20;
    static final int jbPrefetchPackage = 8; //8*20=160ms
    /**
     * Three times jbPrefetchPackage.
     */
    static final int jbCapacityPackage = 24; //24*20=480ms
    final AudioProfile audioProfile;

    AudioProfile$SilkEx(AudioProfile audioprofile)
    {
        audioProfile = audioprofile;
    }
}

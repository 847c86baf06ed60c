package com.duowan.mobile.xiaomi.media;

/**
 * Per-player playback counters from the jitter buffer.
 */
public class AudioPlayerStatsItem {
    public int uid;
    public int missingPackage;  // the total missing package count of JitterBuffer.
    public int normalPackage;   // the total normal package which show player normal playing.
    
    public AudioPlayerStatsItem() {
        uid = 0;
        missingPackage = 0;
        normalPackage = 0;
    }
}

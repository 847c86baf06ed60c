/*
 * Mutable per-uid counters of missing and normal packages for an audio player.
 */
package com.lorlator.mobile.mediasdk;

public class AudioPlayerStatsItem {
    public int uid = 0;

    public int missingPackage = 0;
    public int normalPackage = 0;
}

package com.lorlator.mobile.audio.render;

/**
 * Jitter buffer settings given to AudioPlayUnit.setJitterBuffer; new players use them once set.
 */
class JitterBufConfig {
    int mJBInitDelay;
    int mJBCapacity;
    boolean mJBConfiged = false;
}

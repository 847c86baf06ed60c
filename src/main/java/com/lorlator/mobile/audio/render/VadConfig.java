package com.lorlator.mobile.audio.render;

/**
 * Voice activity thresholds (ms) given to AudioPlayUnit.setVadConfig, copied into each new player.
 */
class VadConfig {
    int mMuteThresMs;
    int mVoiceThresMs;
}

package com.lorlator.mobile.mediasdk;

/**
 * Told each statistics period what share of sent voice packets had to be sent again (percent).
 */
public interface VoiceResentListener {
    void onPeriodNotifyVoiceResent(int percent);
}

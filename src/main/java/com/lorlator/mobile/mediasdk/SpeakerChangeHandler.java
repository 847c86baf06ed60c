package com.lorlator.mobile.mediasdk;

/**
 * Told by an AudioPlayer when its speaker should leave the speaker list or be muted/unmuted
 * (AudioPlayer.REMOVE_ME, MUTE_ME, UNMUTE_ME).
 */
public interface SpeakerChangeHandler {
    void stateChange(int uid, int state);
}

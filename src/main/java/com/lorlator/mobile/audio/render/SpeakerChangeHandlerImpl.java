package com.lorlator.mobile.audio.render;

import com.lorlator.mobile.mediasdk.AudioPlayer;
import com.lorlator.mobile.mediasdk.SpeakerChangeHandler;

/**
 * Keeps the play unit's speaker set in step with its players: a player that stops hearing voice
 * (MUTE_ME) or goes away (REMOVE_ME) leaves the set, one that hears voice again (UNMUTE_ME) joins
 * it; each change is sent to the speaker listener.
 */
class SpeakerChangeHandlerImpl implements SpeakerChangeHandler {
    final AudioPlayUnit unit;

    SpeakerChangeHandlerImpl(AudioPlayUnit unit) {
        this.unit = unit;
    }

    @Override
    public void stateChange(int uid, int state) {
        boolean changed;
        synchronized (unit.mSpeakerUids) {
            if (state == AudioPlayer.UNMUTE_ME) {
                changed = unit.mSpeakerUids.add(uid);
            } else if (state == AudioPlayer.MUTE_ME || state == AudioPlayer.REMOVE_ME) {
                changed = unit.mSpeakerUids.remove(uid);
            } else {
                changed = false;
            }
            if (changed) {
                unit.sendSpeakerList();
            }
        }
    }
}

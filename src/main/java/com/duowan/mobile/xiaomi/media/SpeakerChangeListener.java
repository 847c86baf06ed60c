package com.duowan.mobile.xiaomi.media;

/** Receives the uids of the users now speaking. */
public interface SpeakerChangeListener {
    void onSpeakerChange(int[] speakers);
}

package com.duowan.mobile.xiaomi.media;

/** Receives the resent rate of sent voice of the last period, in percent. */
public interface VoiceResentListener {
    void onVoiceResent(int percent);
}

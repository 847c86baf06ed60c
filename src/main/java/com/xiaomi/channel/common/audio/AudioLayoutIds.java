package com.xiaomi.channel.common.audio;

/**
 * The layouts of the audio screens, by the names they use.
 */
public class AudioLayoutIds {
    public static final int audio_record_activity = R.layout.audio_record_activity;
}

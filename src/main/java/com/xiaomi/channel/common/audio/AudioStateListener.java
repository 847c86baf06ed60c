package com.xiaomi.channel.common.audio;

/**
 * The play config a sound layout is given (SoundPlayLayout.setPlayerListener): the audio stream
 * that the clip plays on, e.g. 3 (AudioManager.STREAM_MUSIC) for the speaker.
 */
public class AudioStateListener extends AudioPlayConfig {

    public AudioStateListener(int streamType) {
        super(streamType);
    }
}

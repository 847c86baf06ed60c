package com.xiaomi.channel.common.audio;

/**
 * How a clip is to be played: the audio stream it goes to (AudioManager.STREAM_MUSIC for the
 * speaker, AudioManager.STREAM_VOICE_CALL for the earpiece), as the play buttons hand it to the
 * player ({@link com.xiaomi.channel.audio.AudioTalkMediaPlayer#switchEarphoneMode(int)}).
 */
public class AudioPlayConfig {

    public final int streamType;

    public AudioPlayConfig(int streamType) {
        this.streamType = streamType;
    }
}

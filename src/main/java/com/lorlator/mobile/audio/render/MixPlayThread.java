package com.lorlator.mobile.audio.render;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.mediasdk.AudioEchoDetector;
import com.lorlator.mobile.mediasdk.AudioPlayer;
import com.lorlator.mobile.util.Logger;

/**
 * The play unit's mixer (when the mixer is enabled): each round polls one 20 ms frame from every
 * player, mixes the frames (native mix when more than one has data), runs AECM on the result and
 * writes it to one AudioTrack, until mixPlaying is cleared.
 */
class MixPlayThread extends Thread {
    final AudioPlayUnit unit;

    MixPlayThread(AudioPlayUnit unit) {
        super("Mix Play Thread");
        this.unit = unit;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(-14);
        boolean stereo = SdkConfig.instance().isUseStereoPlayer();
        int channelConfig = stereo ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        unit.bufferSize = AudioTrack.getMinBufferSize(AudioPlayer.PLAYER_SAMPLER_RATE, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioPlayer.PLAYER_STREAM_TYPE, AudioPlayer.PLAYER_SAMPLER_RATE,
                channelConfig, AudioFormat.ENCODING_PCM_16BIT, Math.max(unit.bufferSize, AudioPlayUnit.chunkLength * 4),
                AudioTrack.MODE_STREAM);
        AudioPlayer[] players = new AudioPlayer[unit.maxPlayerCount];
        unit.inChunk = new byte[unit.maxPlayerCount][];
        unit.mixChunk = new byte[AudioPlayUnit.chunkLength];
        unit.mStereoData = new byte[AudioPlayUnit.chunkLength * 2];
        unit.createNativeMixHandle();
        try {
            track.play();
            while (unit.mixPlaying) {
                int held = 0;
                // Players are acquired under the lock so a concurrent stop cannot free one while
                // it is polled; each is released in finally.
                synchronized (unit.mPlayers) {
                    for (AudioPlayer p : unit.mPlayers) {
                        if (p != null) {
                            p.acquire();
                            players[held++] = p;
                        }
                    }
                }
                try {
                    int count = 0;
                    boolean groupTalk = SdkConfig.instance().isUseGroupChat();
                    for (int i = 0; i < held; i++) {
                        byte[] chunk = players[i].poll(groupTalk);
                        if (chunk.length != 0) {
                            unit.inChunk[count++] = chunk;
                        }
                    }
                    if (count > 1) {
                        unit.outChunk = unit.mixChunk;
                        if (!unit.mix(count, 0, AudioPlayer.PLAYER_SAMPLER_RATE)) {
                            Logger.e("yy-audio-play", "[mixer] mix failed");
                            unit.outChunk = AudioPlayUnit.emptyFrame;
                        }
                    } else if (count == 1) {
                        unit.outChunk = unit.inChunk[0];
                    } else {
                        unit.outChunk = AudioPlayUnit.emptyFrame;
                    }
                    unit.processAecm(unit.outChunk, unit.outChunk.length);
                    AudioEchoDetector.getInstance().processFar(0, unit.outChunk, unit.outChunk.length);
                    if (stereo) {
                        // each 16-bit mono sample goes to both channels
                        for (int i = 0, c = 0; i + 1 < unit.outChunk.length; i += 2, c += 4) {
                            unit.mStereoData[c] = unit.outChunk[i];
                            unit.mStereoData[c + 1] = unit.outChunk[i + 1];
                            unit.mStereoData[c + 2] = unit.outChunk[i];
                            unit.mStereoData[c + 3] = unit.outChunk[i + 1];
                        }
                        track.write(unit.mStereoData, 0, unit.outChunk.length * 2);
                    } else {
                        track.write(unit.outChunk, 0, unit.outChunk.length);
                    }
                } finally {
                    for (int i = 0; i < held; i++) {
                        players[i].release();
                        players[i] = null;
                    }
                }
            }
        } finally {
            track.release();
            unit.releaseNativeMixHandle();
        }
    }
}

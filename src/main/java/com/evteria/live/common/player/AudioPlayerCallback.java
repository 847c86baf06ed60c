package com.evteria.live.common.player;

import android.content.Context;

/**
 * 语音播放回调，见 {@link AudioPlayItem}；须在有 Looper 的线程（主线程）上创建
 */
public class AudioPlayerCallback extends AudioPlayItem {

    private AudioPlayerCallback(PlayStatusListener listener) {
        super(listener);
    }

    public static AudioPlayerCallback create(Context context, PlayStatusListener listener) {
        return new AudioPlayerCallback(listener);
    }
}

package com.evteria.live.common.player;

/**
 * 播放状态：0 播放完，1 准备中，2 开始播放，3 停止（含出错、空闲）。
 * code 与 status 是同一个值；msgId 是所播消息（track）的 id。
 */
public class AudioPlayState {
    public static final int STATE_COMPLETED = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_STOPPED = 3;

    public final int code;
    public final int status;
    public final int type;
    public long msgId;

    public AudioPlayState(int code) {
        this(code, 0L);
    }

    public AudioPlayState(int code, long msgId) {
        this.code = code;
        this.status = code;
        this.type = code;
        this.msgId = msgId;
    }
}

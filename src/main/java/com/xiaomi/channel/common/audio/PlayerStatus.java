package com.xiaomi.channel.common.audio;

/**
 * A state of the audio player as the play buttons show it: type 0 failed, 1 preparing, 2 playing,
 * 3 stopped, 4 progress, 5 paused, 100 downloading; with the clip's id, length and position.
 */
public class PlayerStatus {

    public int type;
    public long uniqueId;
    public int duration;
    public int progress;

    public PlayerStatus(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PlayerStatus{type=" + type + ", uniqueId=" + uniqueId + ", duration=" + duration
                + ", progress=" + progress + "}";
    }
}

package com.duowan.mobile.xiaomi.media;

/** Told when a player of a user changes its state (9: removed). */
public interface PlayerStateChangeHandler {
    void stateChange(int uid, int type);
}

package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the game-center billing SDK: the game account a login gives. */
public class MiAccountInfo {
    private final long uid;

    public MiAccountInfo(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}

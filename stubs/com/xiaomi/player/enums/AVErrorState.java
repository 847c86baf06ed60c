// Stand-in for the vendor video player's error states.
package com.xiaomi.player.enums;

public enum AVErrorState {
    AVErrorStreamNotFound(-1);

    private final int mCode;

    AVErrorState(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}

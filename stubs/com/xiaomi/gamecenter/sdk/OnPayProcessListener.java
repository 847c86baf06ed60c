package com.xiaomi.gamecenter.sdk;

/** Stand-in for the game-center billing SDK: payment result callback. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}

package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the game-center billing SDK: screen orientation of the pay pages. */
public enum ScreenOrientation {
    vertical, horizontal
}

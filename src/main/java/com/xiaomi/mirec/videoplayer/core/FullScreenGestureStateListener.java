/*
 * Start may fire on every qualifying move; finish fires once, on release.
 */
package com.xiaomi.mirec.videoplayer.core;

public interface FullScreenGestureStateListener {

    void onFullScreenGestureStart();

    void onFullScreenGestureFinish();
}

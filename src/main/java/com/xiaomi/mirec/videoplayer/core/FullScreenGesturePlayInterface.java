/*
 * Player hooks that FullScreenGestureView calls; it passes seekTo a 0–100 percentage.
 */
package com.xiaomi.mirec.videoplayer.core;

public interface FullScreenGesturePlayInterface {

    void seekTo(int dest);

    long getCurrentPosition();
}

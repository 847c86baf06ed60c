/*
 * Callback receiving a selected video's path and its duration.
 */
package com.xiaomi.channel.releasepost.listener;

public interface SelectVideoListener {
    void selectVideo(String path, long duration);
}

/*
 * Strategy asked whether playback may start directly on a mobile network.
 */
package com.xiaomi.mirec.videoplayer.listener;

/**
 * 判断4G网络是否可以直接播放
 */
public interface OnNetStrategy {
    boolean isMobileNetPlay();
}

/*
 * Callback told whether the player has switched into or out of full screen.
 */
package com.xiaomi.mirec.videoplayer.listener;

/**
 * 点击屏幕切换竖屏、横屏的监听
 */
public interface FullScreenChangeListener {

    void fullScreenChange(boolean isFullScreen);

}

/*
 * Callbacks for taps on the player's back, error, complete, network-tip, screen-switch, collect,
 * copy-URL and controller controls.
 */
package com.xiaomi.mirec.videoplayer.listener;

/**
 * 点击事件
 */
public interface PlayerClickListener {

    void onBackClick();

    void onErrorClick(int id);

    void onCompleteClick(int id);

    void onNetTipClick(int id);

    void onChangeScreenClick();

    void onCollectClick();

    /**
     * 复制播放地址
     */
    void onCopyUrl();

    void onControllerViewClick();

}
